/*
 * Shows one relvar's details as the server sees them and saves edits to its name and predicate.
 * When a relvar is picked on the selection presentation, processSelectedRelvarName switches to the
 * details presentation and stores the Relvar in the function context under "RELVAR". It then fills
 * the details from a read-only transaction through refreshInfo. A later submit of the details
 * presentation reads that stored Relvar back, applies the edited values and writes the changes in
 * one multiple-assignment command. doResumeLogic only re-runs refreshInfo, so the selection step
 * must have run before either the details submit or a resume.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerSingleAssignmentCommand;
import be.LORVAFEN.client.ServerUpdateCommand;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.Relvar;
import be.LORVAFEN.client.jsba.RelvarCardinality;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;

/**
 * ASPL business function class for Relvar management at a given LorvaFen Server.
 *
 */

@InitialPresentation(initialPresentationClass = RelvarsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = RelvarsManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "RelvarsManage.Text")
public class RelvarsManage extends RelvarsWebClientFunction {

        /**
         * Process a given Relvar.
         *
         * @throws ASPLException
         */
        @SneakyThrows
        private void processSelectedRelvarName() throws ASPLException {
                
                // Set presentation stuff
                LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
                // getRelvar takes the server session just returned; the Relvar it gives back is
                // the object later edited in doPresentationLogic.
                Relvar relvar = getRelvar(lorvaFenServer);
                setPresentation(new RelvarsManageDetailsPresentation());
                // The server and port values were written on the selection presentation, so they
                // are written again on the new details presentation.
                setLorvaFenServerPortPresentationValues(lorvaFenServer);            
                // doPresentationLogic fetches this entry as mandatory, so the details presentation
                // cannot be submitted without this step.
                saveInFunctionContext("RELVAR", relvar);
                String relvarName = relvar.getRelvarName();
                setPresentationValue("RELVARNAME", relvarName);
                setPresentationValue("RELVARPREDICATE", relvar.getPredicate());

                // Obtain info for Relvar from server
                try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
                        // The transaction is READONLY because this path only reads cardinality and
                        // catalog info.
                        DBTransaction dbt = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true,
                                        TransactionMode.READONLY);
                        
                        // As in every query here, the name passes through BracketParser.meta
                        // before it is embedded in the query text.
                        String rcQuery = "RESTRICT(RELVARCARDINALITY,EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) + ")))";
                        Relation r_cardinality = dbt.execQuery(rcQuery);
                        // When the cardinality relation has no tuple, CARDINALITY is simply left
                        // unset.
                        if (r_cardinality.size() > 0) {
                                // Only the first tuple of the mapped collection is used.
                                setPresentationValue("CARDINALITY", DBObjectFactory.getObjectCollection(r_cardinality, RelvarCardinality.class).iterator().next().getCardinality());
                        } 
                        refreshInfo(relvarName, dbt);

                } catch (ConnectionClosedException e) {
                        // Each handler logs the cause before wrapping it, so the original
                        // exception is recorded even though only the wrapper propagates.
                        log(e);
                        throw new DBProblem(e);
                } catch (ErrorMessageException e) {
                        log(e);
                        // Server error messages become an application exception, while the
                        // connection failure above becomes DBProblem.
                        throw getASPLApplicationException(e);
                } catch (ConstructorMissingException e) {
                        log(e);
                        // The three mapping failures from DBObjectFactory, which are a missing
                        // constructor, missing setters and a class not implementing DBObject, all
                        // wrap into IllDefinedDBInterfaceClassException.
                        throw new IllDefinedDBInterfaceClassException(e);
                } catch (SettersMissingException e) {
                        log(e);
                        throw new IllDefinedDBInterfaceClassException(e);
                } catch (ClassDoesNotImplementDBObjectException e) {
                        log(e);
                        throw new IllDefinedDBInterfaceClassException(e);
                } 
        }               

        /**
         * Get all info as perceived at the server for this Relvar and put this into the presentation.
         * @param dbt
         * @throws ASPLException
         * @throws ConnectionClosedException
         * @throws ErrorMessageException
         */
        private void refreshInfo(String relvarName, DBTransaction dbt) throws ASPLException, ConnectionClosedException, ErrorMessageException {
                
                
                // Attributes of the relvar are left-joined with length and distribution info, so
                // an attribute without a length constraint shows MAXIMUMLENGTH -1. One without
                // distribution data shows VALUECOUNT, FREQUENCY and STDDEV as -1 rather than being
                // dropped.
                String attrQ = "RESTRICT(LEFTJOIN(JOIN(RELVARATTRIBUTE,LEFTJOIN(ATTRIBUTE,ATTRIBUTELENGTHCONSTRAINT,(MAXIMUMLENGTH(INT(-1))))),ATTRIBUTEVALUEDISTRIBUTION,"
                                + "(VALUECOUNT(LONG(-1))FREQUENCY(FLOAT(-1))STDDEV(FLOAT(-1)))),EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) +")))";
                
                // This suffix begins with a comma so it can be appended after a relation
                // expression inside RESTRICT( ... ).
                String constrQctr = ",EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) +"))";
                String constrQ = "RESTRICT(TUPLECONSTRAINT" + constrQctr + ")";

                // The union keeps keys that have no KEYATTRIBUTE rows by giving them an empty
                // KEYATTRIBUTES relation. Keys that do have rows get their attribute names grouped
                // into KEYATTRIBUTES.
                String keyQ = "RESTRICT(UNION(EXTEND(SEMIMINUS(KEY,KEYATTRIBUTE),KEYATTRIBUTES(RELATION(HEADING(ATTRIBUTENAME(NAME))BODY()))),GROUP(JOIN(KEY,KEYATTRIBUTE),KEYATTRIBUTES(ATTRIBUTENAME))),EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) +"))"
                                + ")";

                // Record types use the same union pattern as keys, so a record type with no
                // attributes still appears with an empty RECORDATTRIBUTES.
                String rectypeQ = "RESTRICT(UNION(EXTEND(SEMIMINUS(RECORDTYPE,RECORDATTRIBUTE),RECORDATTRIBUTES(RELATION(HEADING(ATTRIBUTENAME(NAME))BODY()))),GROUP(JOIN(RECORDTYPE,PROJECT(RECORDATTRIBUTE,(RELVARNAME,RECORDTYPENAME,ATTRIBUTENAME))),"
                                + "RECORDATTRIBUTES(ATTRIBUTENAME)))" + constrQctr + ")";


                // The restriction is applied to the joined check and constraint rows before
                // grouping. Each constraint then appears once, with its operation types collected
                // in D_OPERATIONTYPES.
                String dbconstrQ = "PROJECT(GROUP(RESTRICT(JOIN(DATABASECONSTRAINTCHECK,DATABASECONSTRAINT)" + constrQctr + "),D_OPERATIONTYPES(" + "OPERATIONTYPE" +")),"
                                + "(D_OPERATIONTYPES," + "RELVARNAME" +"," + "ERRORCODE" +"," + "CONSTRAINTLABEL" + "))";

                // Assignment constraints are built the same way, with their operation types
                // grouped into A_OPERATIONTYPES.
                String aconstrQ = "PROJECT(GROUP(RESTRICT(JOIN(ASSIGNMENTCONSTRAINTCHECK,ASSIGNMENTCONSTRAINT)" + constrQctr + "),A_OPERATIONTYPES(" + "OPERATIONTYPE" +")),"
                              + "(A_OPERATIONTYPES," + "RELVARNAME" +"," + "ERRORCODE" +"," + "CONSTRAINTLABEL" + "))";

                
                // This query selects the actions triggered by operations on this relvar,
                // restricted on RELVARNAME and showing the target relvar.
                String tdaQ = "PROJECT(RESTRICT(TRIGGEREDDATAACTION" + constrQctr + "),("+"DATAACTIONNAME"+","+"OPERATIONTYPE"+","+"TRIGGEREDOPERATIONTYPE"+","
                                + "TARGETRELVARNAME"+","+"ISDISTINCT"+","+"BYPASSASSGCONSTRAINTS" +"))";
                
                // This query is the reverse of the one above: it selects the actions that target
                // this relvar, restricted on TARGETRELVARNAME and showing the source RELVARNAME.
                String tdaQ2 = "PROJECT(RESTRICT(TRIGGEREDDATAACTION,EQ(TARGETRELVARNAME,NAME(" + BracketParser.meta(relvarName) +"))" + 
                "),("+"DATAACTIONNAME"+","+"RELVARNAME"+","+"OPERATIONTYPE"+","+"TRIGGEREDOPERATIONTYPE"+","
                                + "ISDISTINCT"+","+"BYPASSASSGCONSTRAINTS" +"))";
                
                
                // Query all info together in one server call
                Relation rsp[] = dbt.execQueries(new String[] {attrQ, constrQ, keyQ, rectypeQ, dbconstrQ, aconstrQ, tdaQ, tdaQ2});
                
                HashSet<String> stringSet = new HashSet<String>();
                stringSet.add("SP_EXPRESSION");
                stringSet.add("CONSTRAINTLABEL");
                // The user locale and user data are passed to every list conversion below, so
                // values are formatted per user.
                Locale userLocale = getUserLocale();

                // Each rsp index follows the order of the query array, so reordering that array
                // without changing these indices would fill the wrong lists.
                setPresentationValue("ATTRIBUTELIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("ATTRIBUTELIST"), rsp[0], getUserData(), userLocale));              
                setPresentationValue("CONSTRAINTLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("CONSTRAINTLIST"), rsp[1], getUserData(), userLocale));
                setPresentationValue("KEYLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("KEYLIST"), rsp[2], getUserData(), userLocale));
                setPresentationValue("RECORDTYPELIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("RECORDTYPELIST"), rsp[3], getUserData(), userLocale));
                setPresentationValue("DATABASECONSTRAINTLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("DATABASECONSTRAINTLIST"), rsp[4], getUserData(), userLocale));
                setPresentationValue("ASSIGNMENTCONSTRAINTLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("ASSIGNMENTCONSTRAINTLIST"), rsp[5], getUserData(), userLocale));
                // rsp[6] comes from tdaQ, the actions this relvar triggers.
                setPresentationValue("TRIGGEREDACTIONSLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("TRIGGEREDACTIONSLIST"), rsp[6], getUserData(), userLocale));
                // rsp[7] comes from tdaQ2, the actions that write into this relvar.
                setPresentationValue("TRIGGERINGACTIONSLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("TRIGGERINGACTIONSLIST"), rsp[7], getUserData(), userLocale));
                
                
        }
        
        /**
         * Runs on entry. When a RELVARNAME value is already present, the details are shown
         * directly; otherwise the selection presentation stays.
         */
        @Override
        /**
         * Process the Relvar selected in the dropdown of the Selection presentation, if any is present...
         */
        public void doInitialLogic() throws ASPLException {
                // The server and port values are written before any branch, so the selection
                // presentation has them even when no relvar is processed.
                setLorvaFenServerPortPresentationValues();

                if (getPresentationValue("RELVARNAME") != null) {
                        processSelectedRelvarName();
                }
        }

        @Override
        /**
         * Either process a selected Relvar or update an existent Relvar (rename or update predicate)
         * if the details Presentation was left.
         */
        @SneakyThrows
        public void doPresentationLogic() throws ASPLException {
                
                // New Relvar selected?
                if (this.getPresentation() instanceof RelvarsSelectPresentation) {
                        // A submit from the selection presentation means a relvar was picked, so
                        // the details are rebuilt for it.
                        processSelectedRelvarName();                
                } else {
                        // Get puzzle pieces
                        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
                        // The Relvar stored by processSelectedRelvarName is reused, so its
                        // pre-update state is the one loaded when it was selected.
                        Relvar relvar = (Relvar)getFromFunctionContextMandatory("RELVAR");
                        // Values are trimmed, so surrounding spaces never reach the server or the
                        // rename check.
                        String newPredicate = ((StringValue)getPresentationValue("RELVARPREDICATE")).getString().trim();
                        relvar.setPredicate(newPredicate);
                        String newRelvarName = ((StringValue)getPresentationValue("RELVARNAME")).getString().trim();
                        relvar.setRelvarName(newRelvarName);
                        
                        // Try to build a server command to perform the update efficiently
                        try {
                                // The relvar's own update is the first command, and rename updates
                                // are appended after it. A NoUpdatesException in this block ends
                                // the method through the empty catch below, with no server call
                                // and no refresh.
                                LinkedList<ServerSingleAssignmentCommand> cmds = new LinkedList<ServerSingleAssignmentCommand>(Arrays.asList(relvar.dbUpdateCommand("RELVAR").getServerCommand()));

                                // A renaming operation also implies having to take some other update actions...
                                String oldRelvarName = ((Relvar)relvar.getPreUpdateState()).getRelvarName();
                                // The comparison ignores case. For example, "Orders" changed to
                                // "ORDERS" gives rename false, so no dependent rows are updated,
                                // though the RELVAR update itself still runs.
                                boolean rename = !newRelvarName.equalsIgnoreCase(oldRelvarName);

                                try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
                                        // Unlike the read paths, this transaction has no READONLY
                                        // mode, and its DDL capture comes from isDDLCapture().
                                        DBTransaction dbt = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
                                        
                                        // Add additional assignments required by the RENAME operation if relevant
                                        if (rename) {
                                                // Static parts
                                                String oldRelvarNameCondition = "EQ(" + "RELVARNAME" + ",NAME(" + BracketParser.meta(oldRelvarName) + "))";
                                                // This scalar update sets RELVARNAME to the new
                                                // name. It is applied to the TUPLECONSTRAINT, KEY
                                                // and RELVARATTRIBUTE rows that still carry the old
                                                // name.
                                                String fullRenameScalarUpdate = "(" + "RELVARNAME" + "(NAME(" + BracketParser.meta(newRelvarName) + ")))";
                                                
                                                
                                                // Relvar constraints
                                                cmds.addLast(new ServerUpdateCommand("TUPLECONSTRAINT", "RESTRICT(TUPLECONSTRAINT," + oldRelvarNameCondition + ")", fullRenameScalarUpdate));  
                                                
                                                // Key
                                                cmds.addLast(new ServerUpdateCommand("KEY", "RESTRICT(KEY," + oldRelvarNameCondition + ")", fullRenameScalarUpdate));
                                                
                                                // Relvar attributes
                                                cmds.addLast(new ServerUpdateCommand("RELVARATTRIBUTE", "RESTRICT(RELVARATTRIBUTE," + oldRelvarNameCondition + ")", fullRenameScalarUpdate));
                                        }
                                        
                                        // All commands go out as one multiple assignment, so the
                                        // RELVAR row and its dependent rows change in a single
                                        // server command.
                                        dbt.execServerCommand(new ServerMultipleAssignmentCommand(cmds));
                                        // Resetting the pre-update state makes the next edit
                                        // compare against the values just saved rather than the
                                        // originally loaded ones.
                                        relvar.setPreUpdateState();
                                        // The refresh uses the new name, because after a rename
                                        // the rows under the old name no longer exist.
                                        refreshInfo(newRelvarName, dbt);

                                } catch (ConnectionClosedException e) {
                                        // As in the read path, connection loss becomes DBProblem
                                        // and server errors become an application exception, each
                                        // logged first.
                                        log(e);
                                        throw new DBProblem(e);
                                } catch (ErrorMessageException e) {
                                        log(e);
                                        throw getASPLApplicationException(e);
                                }
                                
                                
                        } catch (NoUpdatesException ne) {
                                // No update occurred
                        }
                }

        }

        /**
         * Runs when the function is resumed. It re-reads the server info for the relvar name
         * currently in the presentation, without reloading the Relvar object.
         */
        @Override
        /**
         * Refresh the Relvar info shown in the presentation.
         */
        @SneakyThrows
        public void doResumeLogic() throws ASPLException {
                try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
                        // The read-only transaction is opened inline and passed straight to
                        // refreshInfo, and the name is trimmed as in doPresentationLogic.
                        refreshInfo(((StringValue)getPresentationValue("RELVARNAME")).getString().trim(), dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true,
                                        TransactionMode.READONLY));

                } catch (ConnectionClosedException e) {
                        log(e);
                        // Failures are logged and wrapped exactly as in processSelectedRelvarName.
                        throw new DBProblem(e);
                } catch (ErrorMessageException e) {
                        log(e);
                        throw getASPLApplicationException(e);
                }
        }

}
