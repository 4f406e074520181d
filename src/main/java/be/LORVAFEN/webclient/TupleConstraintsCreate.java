/*
 * Creates a tuple constraint on a relvar from the entered relvar name, error code, expression and
 * optional message text. doInitialLogic only fills the server and port fields. doPresentationLogic
 * opens a connection and builds one or two add commands. It runs them as one multiple assignment
 * that also ends the transaction. leaveFunctionOnExit reports true only after those commands have
 * run without an exception.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.TupleConstraint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = TupleConstraintsCreatePresentation.class)
@HelpPresentation (helpPresentationClass = TupleConstraintsCreateHelpPresentation.class)
public class TupleConstraintsCreate extends TupleConstraintsWebClientFunction {
    // Starts false and is set only after the DML call returns, so it stays false whenever an
    // exception is thrown.
    boolean leave=false;
    @Override
    public void doInitialLogic()
            throws ASPLException {
        setLorvaFenServerPortPresentationValues();
    }
        @Override
        public void doPresentationLogic()
                throws ASPLException {
            // Fills server and port again on every submission and uses the returned session to
            // choose the server to connect to.
            LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
            try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
                DBTransaction startTransactionAndExecuteFunction =
                        dbc.startTransaction(getUserData().getUserID(), true, "",
                                new byte[0],
                                DDLCapture.getDDLCapture(isDDLCapture()));
                // The relvar name and expression are trimmed, so surrounding blanks do not reach
                // the stored constraint.
                String relVarName = ((StringValue)getPresentationValue("RELVARNAME")).
                        getString().trim();
                String spExpression = ((StringValue)getPresentationValue("SP_EXPRESSION"))
                        .getString().trim();
                long errorCode = ((LongIntegerValue)getPresentationValue("ERRORCODE")).
                        getLonginteger();
                StringValue wv_constraintMessageText = ((StringValue)getPresentationValue(
                        "CONSTRAINTMESSAGETEXT"));
                // if the user has entered a message text for the constraint -> store it in the database
                DmlAssignmentCommand[] cmds;
                // With a message text, one TupleConstraint yields two add commands, against
                // TUPLECONSTRAINT and against CONSTRAINTMESSAGETEXT, and both go into one multiple
                // assignment. Without a message text, only the TUPLECONSTRAINT add is built and
                // the constraint carries an empty message.
                if  (wv_constraintMessageText != null) {
                    TupleConstraint tupleConstraint = new TupleConstraint(relVarName, errorCode, spExpression, wv_constraintMessageText.getString());
                    cmds = new DmlAssignmentCommand[]{tupleConstraint.dbAddCommand("TUPLECONSTRAINT"),
                        tupleConstraint.dbAddCommand("CONSTRAINTMESSAGETEXT")};
                }
                else {
                    TupleConstraint tupleConstraint = new TupleConstraint(relVarName, errorCode, spExpression, "");
                    cmds = new DmlAssignmentCommand[]{tupleConstraint.dbAddCommand("TUPLECONSTRAINT")};
                }
                // One call runs every command and ends the transaction; if it throws, leave stays
                // false.
                DmlCommand.execDmlCommandAndEndTransaction(startTransactionAndExecuteFunction, new DmlMultipleAssignmentCommand(cmds));
                this.leave=true;
            } catch (ConnectionClosedException
                    e) {
                log(e);
                throw new DBProblem(e);
            } catch (ErrorMessageException
                    e) {
                log(e);
                throw getASPLApplicationException(e);
            }
        }

        @Override
        public String getPresentationFunctionDescription() {
            // Looks the text up under the key TupleConstraintsCreate.Text in the user's locale.
            return I18N.getString(getUserLocale(), "TupleConstraintsCreate.Text");
        }

        @Override
        public boolean leaveFunctionOnExit() {
            return this.leave;
        }
    }
