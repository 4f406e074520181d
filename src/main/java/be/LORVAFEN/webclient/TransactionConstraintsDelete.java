/*
 * Deletes one transaction constraint in two steps. The user first picks a constraint on
 * TransactionConstraintsSelect, or arrives with ERRORCODE already set, which skips that screen.
 * The constraint is then read from the server, kept in the function context and shown on
 * TransactionConstraintsDeleteConfirm. Confirming takes the stored constraint, deletes its record
 * and unasserts its message text in one transaction. The leave flag ties the outcome to
 * leaveFunctionOnExit, so the function exits only after a successful delete.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.TransactionConstraint;
import be.WAAR.PresentationLayer.NumberedEnumerationType;
import be.WAAR.PresentationLayer.WaarException;

/**
 * Delete a TRANSACTIONCONSTRAINT record
 */
@Deprecated
public class TransactionConstraintsDelete
extends TransactionConstraintsWebClientFunction {
	
/**
 * Set only after the delete transaction succeeds; while it is false the function stays open, for
 * example after an error.
 */
private boolean leave = false;

private void processSelectedTransactionConstraint()
throws WaarException {
	LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		
	TransactionConstraint transactionConstraint = getTransactionConstraint(lorvafenServer);

	// Stored so the confirm step deletes exactly the constraint that was displayed, without
	// reading it again.
	saveInFunctionContext("TRANSACTIONCONSTRAINT",transactionConstraint);

	// Set presentation
	setPresentation("TransactionConstraintsDeleteConfirm");
	setLorvaFenServerPortPresentationValues(lorvafenServer);
	setPresentationValue("ERRORCODE", transactionConstraint.getErrorCode());
	setPresentationValue("CONSTRAINTLABEL", transactionConstraint.getLabel());
	setPresentationValue("RELVARNAME", transactionConstraint.getRelvarName());
	setPresentationValue("SP_EXPRESSION", transactionConstraint.getExpression());
	// The stored integer operation type is turned into its display value through the OPERATIONTYPE
	// field's NumberedEnumerationType for the user locale.
	setPresentationValue("OPERATIONTYPE", ((NumberedEnumerationType) getPresentation().getPresentationField("OPERATIONTYPE",getUserLocale()).getType()).value(transactionConstraint.getOperationType(),getUserLocale()));
	setPresentationValue("CONSTRAINTMESSAGETEXT", transactionConstraint.getMessageText());
}

public void doInitialLogic() throws WaarException {
	setLorvaFenServerPortPresentationValues();
	if(getPresentationValue("ERRORCODE") != null) processSelectedTransactionConstraint();
}

public void doPresentationLogic() throws WaarException {
	// Any presentation other than the select screen is taken as the confirmation.
	if(getPresentation().getName().equalsIgnoreCase("TransactionConstraintsSelect")) {
		processSelectedTransactionConstraint();
	} else {
		// Confirmed
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		
		// Mandatory lookup: the confirm step needs the constraint saved by
		// processSelectedTransactionConstraint.
		TransactionConstraint transactionConstraint = (TransactionConstraint) getFromFunctionContextMandatory("TRANSACTIONCONSTRAINT");
		setPresentationValue("ERRORCODE", transactionConstraint.getErrorCode());
		setPresentationValue("CONSTRAINTLABEL", transactionConstraint.getLabel());
		setPresentationValue("RELVARNAME", transactionConstraint.getRelvarName());
		setPresentationValue("SP_EXPRESSION", transactionConstraint.getExpression());
		setPresentationValue("OPERATIONTYPE", ((NumberedEnumerationType) this.getPresentation().getPresentationField("OPERATIONTYPE",getUserLocale()).getType()).value(transactionConstraint.getOperationType(),getUserLocale()));
		setPresentationValue("CONSTRAINTMESSAGETEXT", transactionConstraint.getMessageText());
		
		DBConnection dbc = getDBConnection(lorvafenServer);
		try {
			// Delete and unassert run in a single transaction, so the constraint and its message
			// text are removed together.
			dbc.startTransaction(
				getUserData().getUserID(),true,
				"",new byte[]{},
				be.LORVAFEN.client.DDLCapture.getDDLCapture(this.isDDLCapture()))
			.execMultipleStatementAndEndTransaction(new DmlAssignmentCommand[] {
				transactionConstraint.dbDeleteCommand("TRANSACTIONCONSTRAINT"),
				transactionConstraint.dbUnAssertCommand("CONSTRAINTMESSAGETEXT")
			});
	
			leave = true;
		} catch (ConnectionClosedException x) {
			log(x);
			throw new DBProblem(x,getUserLocale());
		} catch (be.LORVAFEN.client.ErrorMessageException x) {
			log(x);
			throw getWAARApplicationException(x);
		} finally {
			dbc.close();
		}
	}
}

public void doResumeLogic()
{}

public String getInitialPresentationName() {
	return "TransactionConstraintsSelect";
}

public String getPresentationFunctionDescription(String language) {
    return I18N.getString(getUserLocale(),"TransactionConstraintsDelete.Text");
}

public boolean leaveFunctionOnExit() {
  return(leave);
}

}
