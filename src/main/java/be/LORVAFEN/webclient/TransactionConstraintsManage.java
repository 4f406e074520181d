package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.TransactionConstraint;
import be.WAAR.PresentationLayer.GenericLongValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.NumberedEnumerationValue;
import be.WAAR.PresentationLayer.WaarException;

import java.util.LinkedList;

/**
 * The transaction constraint manage function: selection and manage (update, delete) one transaction
 * constraint (element from relvar TRANSACTIONCONSTRAINT).
 *
 */
@Deprecated
public class TransactionConstraintsManage extends TransactionConstraintsWebClientFunction {
	/*
	 * Private methods:
	 * ===============
	 */
	/**
	 * Setup the transaction constraint details presentation for a selected transaction constraint.
	 * @throws WaarException
	 */
	private void processSelectedTransactionConstraint() throws WaarException {
		// Get the server parameters, and store them in the function context
		LorvaFenServer lorvaFenServer = setLorvaFenServerPortPresentationValues();
		// Get the selected transaction constraint
		TransactionConstraint transactionConstraint = getTransactionConstraint(lorvaFenServer);
		// Set the manage details presentation
		setPresentation("TransactionConstraintsManageDetails");
		setLorvaFenServerPortPresentationValues(lorvaFenServer);
		setPresentationValue("ERRORCODE", transactionConstraint.getErrorCode());
		setPresentationValue("RELVARNAME", transactionConstraint.getRelvarName());
		setPresentationValue("CONSTRAINTLABEL", transactionConstraint.getLabel());
		setPresentationValue("SP_EXPRESSION", transactionConstraint.getExpression());
		setPresentationValue("CONSTRAINTMESSAGETEXT", transactionConstraint.getMessageText());
		setPresentationValue("OPERATIONTYPE", transactionConstraint.getOperationType());
		// Save the selected transaction constraint in the function context
		saveInFunctionContext("TRANSACTIONCONSTRAINT", transactionConstraint);
		
	}
	
	/*
	 * Abstract methods implementation:
	 * ===============================
	 */
	@Override
	public void doInitialLogic() throws WaarException {
		// Get the server parameters, and store them in the function context
		setLorvaFenServerPortPresentationValues();
		// An ERRORCODE value on entry means a constraint was already chosen, so the details are
		// shown at once instead of the selection presentation.
		if (null != getPresentationValue("ERRORCODE")) {
			// There is data: process the selected transaction constraint
			processSelectedTransactionConstraint();		
		}
	}
	
	@Override
	public void doPresentationLogic() throws WaarException {
		// Coming from the selection presentation means a constraint was picked; any other
		// presentation is the details mask being submitted.
		if (getPresentation().getName().equalsIgnoreCase("TransactionConstraintsSelect")) {
			// Process the selected transaction constraint
			processSelectedTransactionConstraint();		
		} else {
			// Get the server parameters, and store them for later reuse in the function context
			LorvaFenServer lorvaFenServer = setLorvaFenServerPortPresentationValues();
			// Get the transaction constraint from the function context
			TransactionConstraint transactionConstraint = (TransactionConstraint)getFromFunctionContextMandatory("TRANSACTIONCONSTRAINT");
			// Get the values from the datamask
			String relvarName = ((GenericStringValue)getPresentationValue("RELVARNAME")).getString();
			int operationType = ((NumberedEnumerationValue)getPresentationValue("OPERATIONTYPE")).getIntegerValue();
			long errorCode = ((GenericLongValue)getPresentationValue("ERRORCODE")).getLonginteger();
			String constraintLabel = ((GenericStringValue)getPresentationValue("CONSTRAINTLABEL")).getString().trim();
			String constraintExpression = ((GenericStringValue)getPresentationValue("SP_EXPRESSION")).getString().trim();
			// The constraint message text can be omitted in the datamask
			GenericStringValue wv_constraintMessageText = (GenericStringValue)getPresentationValue("CONSTRAINTMESSAGETEXT");
			// The text "-" is what this function treats as "no message", so an omitted field
			// becomes "-" and the message handling below reads it as absent.
			String constraintMessageText;
			if (wv_constraintMessageText != null) { 
				constraintMessageText = wv_constraintMessageText.getString().trim();
			} else {
				constraintMessageText = "-";
			}
			// Set the new values in the transaction constraint
			transactionConstraint.setRelvarName(relvarName);
			transactionConstraint.setOperationType(operationType);
			transactionConstraint.setErrorCode(errorCode);
			transactionConstraint.setLabel(constraintLabel);
			transactionConstraint.setExpression(constraintExpression);
			transactionConstraint.setMessageText(constraintMessageText);
			// Update the record(s) in the database
			// Build a list of the statements to perform, and let them execute in a transaction
			LinkedList<DmlAssignmentCommand> cmds = new LinkedList<DmlAssignmentCommand>();
			// Set the transaction constraint database update command
			try {
				// NoUpdatesException means no field differs from the pre-update state, so no
				// command is queued here.
				cmds.add(transactionConstraint.dbUpdateCommand("TRANSACTIONCONSTRAINT"));
			} catch (NoUpdatesException e) {
				// No changed fields: nothing to update
			}
			// Handle the constraint message: delete, add or update
			TransactionConstraint oldTransactionConstraint = (TransactionConstraint)transactionConstraint.getPreUpdateState();
			DmlAssignmentCommand cmd2 = null;
			// Both null and "-" count as "no message". The old and new message states together
			// choose between adding, updating, deleting or doing nothing.
			if (null == oldTransactionConstraint.getMessageText() || oldTransactionConstraint.getMessageText().equals("-")) { 
				// Old message not existing: add or ignore
				if (null != transactionConstraint.getMessageText() && 
						!transactionConstraint.getMessageText().equals("-")) {
					// To add
					cmd2 = transactionConstraint.dbAddCommand("CONSTRAINTMESSAGETEXT");
				}
			} else {
				// Old message exists: delete or update
				if (null != transactionConstraint.getMessageText() && 
						!transactionConstraint.getMessageText().equals("-")) {
					// To update
					try {
						cmd2 = transactionConstraint.dbUpdateCommand("CONSTRAINTMESSAGETEXT");
					} catch (NoUpdatesException e) {
						// No changed fields: nothing to update
					}
				} else {
					// To delete
					cmd2 = transactionConstraint.dbDeleteCommand("CONSTRAINTMESSAGETEXT");
				}
			}
			// cmd2 stays null when there was no message before or after, or when nothing changed.
			if (cmd2 != null) {
				cmds.add(cmd2);
			}
			// With no queued commands, no connection is opened and nothing is sent to the server.
			if (cmds.size() > 0) {
				// Get a server connection
				DBConnection dbc = getDBConnection(lorvaFenServer);
				// All queued commands go in one call that also ends the transaction. The finally
				// block closes the connection on every path, including the rethrows.
				try {
					// Get a DBTransaction on the server connection
					// Execute the database statements in a transaction
					// Finally: close 
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).
						execMultipleStatementAndEndTransaction(cmds);
				} catch (ConnectionClosedException e) {
					// An fatal server error has occurred, the transaction may be rolled back
					// Throw a running error
					log(e);
					// Server-side failures are wrapped with the user locale so they reach the
					// presentation layer as a WaarException.
					throw new DBProblem(e, getUserLocale());
				} catch (ErrorMessageException e) {
					// An error message was sent by the server: send it also to the client
					log(e);
					throw getWAARApplicationException(e);
				} finally {
					dbc.close();
				}
			}
		}
	}
	
	@Override
	public void doResumeLogic() {
		// Nothing to do here
	}
	
	@Override
	public String getInitialPresentationName() {
		// The function starts on the selection presentation unless doInitialLogic already switched
		// to the details.
		return "TransactionConstraintsSelect";
	}
	
	@Override
	public String getPresentationFunctionDescription(String language) {
		return I18N.getString(getUserLocale(),"TransactionConstraintsManage.Text");
	}
	
	@Override
	public boolean leaveFunctionOnExit() {
		// The function is not left after a submit, so the user stays on the details presentation.
		return false;
	}
}
