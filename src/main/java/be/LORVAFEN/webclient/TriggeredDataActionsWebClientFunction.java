/*
 * Turns the filter values on the current presentation into a RESTRICT query on TRIGGEREDDATAACTION
 * and runs it in a read-only transaction. getSelectedActions reads each filter and adds one EQ
 * clause for every value that is present. It joins the clauses with nested AND and refuses to
 * query when no clause results. escapeValue is applied to each typed name before it is embedded in
 * NAME(...). Database failures are logged and rethrown as presentation-layer exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

abstract class TriggeredDataActionsWebClientFunction extends LorvaFenWebClientFunction {
    /**
     * Puts a backslash before every backslash and parenthesis and copies all other characters
     * unchanged, so a(b)\c becomes a\(b\)\\c. The value must not be null, because its length is
     * read first.
     */
    private static String escapeValue(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns the relation of matching tuples. When no filter applies, it throws
     * PleaseEnterSelectionCriterionException before any connection is opened.
     */
    Relation  getSelectedActions(LorvaFenServerSession lorvaFenServer)
            throws ASPLException {
        StringValue wv_dataActionName =
                (StringValue)getPresentationValue("DATAACTIONNAME");
        StringValue wv_relvarName =
                (StringValue)getPresentationValue("RELVARNAME");
        StringValue wv_targetRelvarName =
                (StringValue)getPresentationValue("TARGETRELVARNAME");
        NumberedEnumerationValue wv_operationType =
                (NumberedEnumerationValue)getPresentationValue("OPERATIONTYPE");
        NumberedEnumerationValue wv_triggeredOperationType =
                (NumberedEnumerationValue)getPresentationValue("TRIGGEREDOPERATIONTYPE");

        LogicalValue wv_bypassAssgconstraints = (LogicalValue)getPresentationValue("BYPASSASSGCONSTRAINTS");
        LogicalValue wv_isDistinct = (LogicalValue)getPresentationValue("ISDISTINCT");

        // These flags are looked up through the overview presentation's constants. Both are
        // dereferenced without a null check, so the active presentation must supply values for
        // them.
        LogicalValue wv_selectByBypassAssgconstraints = (LogicalValue)getPresentationValue(TriggeredDataActionsOverviewPresentation.SELECTBYBYPASSASSGCONSTRAINTS);
        LogicalValue wv_selectByIsDistinct = (LogicalValue)getPresentationValue(TriggeredDataActionsOverviewPresentation.SELECTBYISDISTINCT);

        // Each present filter either starts the condition or is joined to the existing one, so
        // clauses nest to the left. For example, relvar R1, target T1 and operation type 2 give
        // AND(AND(EQ(RELVARNAME,NAME(R1)),EQ(TARGETRELVARNAME,NAME(T1))),EQ(OPERATIONTYPE,INT(2))).
        String restrictCondition="";
        if (wv_dataActionName!=null)
        {
            restrictCondition="EQ(DATAACTIONNAME,NAME("+escapeValue(wv_dataActionName.getString())+"))";
        }
        if (wv_relvarName!=null)
        {
            String relvarNameCondition="EQ(RELVARNAME,NAME("+escapeValue(wv_relvarName.getString())+"))";
            if (restrictCondition.length()>0)
            {
                restrictCondition="AND("+restrictCondition+","+relvarNameCondition+")";
            }
            else
            {
                restrictCondition=relvarNameCondition;
            }
        }
        if (wv_targetRelvarName!=null)
        {
            String targetRelvarCondition="EQ(TARGETRELVARNAME,NAME("+escapeValue(wv_targetRelvarName.getString())+"))";
            if (restrictCondition.length()>0)
            {
                restrictCondition="AND("+restrictCondition+","+targetRelvarCondition+")";
            }
            else
            {
                restrictCondition=targetRelvarCondition;
            }
        }
        // Operation types are embedded as their enumeration integer, so they go in without
        // escaping.
        if (wv_operationType!=null)
        {
            String operationTypeCondition="EQ(OPERATIONTYPE,INT("+wv_operationType.getIntegerValue()+"))";
            if (restrictCondition.length()>0)
            {
                restrictCondition="AND("+restrictCondition+","+operationTypeCondition+")";
            }
            else
            {
                restrictCondition=operationTypeCondition;
            }
        }
        if (wv_triggeredOperationType!=null)
        {
            String triggeredOperationTypeCondition="EQ(TRIGGEREDOPERATIONTYPE,INT("+wv_triggeredOperationType.getIntegerValue()+"))";
            if (restrictCondition.length()>0)
            {
                restrictCondition="AND("+restrictCondition+","+triggeredOperationTypeCondition+")";
            }
            else
            {
                restrictCondition=triggeredOperationTypeCondition;
            }
        }
        // The Logical filters depend on their select-by flags, not on null checks. A false
        // ISDISTINCT still filters when its flag is set, and an unset flag ignores the value
        // entirely.
        if (wv_selectByIsDistinct.getValue()==true)
        {
            String isDistinctCondition="EQ(ISDISTINCT,BOOLEAN("+wv_isDistinct.getValue()+"))";
            if (restrictCondition.length()>0)
            {
                restrictCondition="AND("+restrictCondition+","+isDistinctCondition+")";
            }
            else
            {
                restrictCondition=isDistinctCondition;
            }
        }
        if (wv_selectByBypassAssgconstraints.getValue()==true)
        {
            String bypassesAssignmentconstraintsForTargetCondition="EQ(BYPASSASSGCONSTRAINTS,BOOLEAN("+wv_bypassAssgconstraints.getValue()+"))";
            if (restrictCondition.length()>0)
            {
                restrictCondition="AND("+restrictCondition+","+bypassesAssignmentconstraintsForTargetCondition+")";
            }
            else
            {
                restrictCondition=bypassesAssignmentconstraintsForTargetCondition;
            }
        }
        // if no restrict condition defined then we require the user to enter a condition if we execute the query
        if (restrictCondition.length()<1)
        {
            throw new PleaseEnterSelectionCriterionException();
        }

        // The outer try maps failures to presentation exceptions, and the inner try-with-resources
        // closes the connection whether the query succeeds or throws.
        try {
            try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
                // Starts a read-only transaction with snapshot isolation off; DDL capture follows
                // this function's isDDLCapture setting.
                DBTransaction startTransactionAndExecuteFunction =
                        dbc.startTransaction(getUserData().getUserID(), true, "",
                                new byte[0],
                                true, TransactionMode.READONLY,
                                DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF );

                String query =
                        "RESTRICT(TRIGGEREDDATAACTION,"+restrictCondition+")";
                // One call executes the query and ends the transaction, and the transaction object
                // is not used again.
                Relation relation = startTransactionAndExecuteFunction.execQueryAndEndTransaction(query);
                return relation;
            }
        } catch (ConnectionClosedException
                e) {
            // A lost connection is logged and turned into a DBProblem.
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException
                e) {
            // Server error messages are logged and converted by getASPLApplicationException.
            log(e);
            throw getASPLApplicationException(e);
        }
    }
}
