/*
 * Creates one transaction constraint from the values entered on its presentation.
 * doPresentationLogic reads the relvar name, operation type, error code, expression, label and
 * optional message text, and builds a TransactionConstraint. It turns that into one or two add
 * commands and runs them in a single transaction on a connection to the selected server.
 * leaveFunctionOnExit returns true, so the function exits after the submit.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.TransactionConstraint;
import be.WAAR.PresentationLayer.GenericLongValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.NumberedEnumerationValue;
import be.WAAR.PresentationLayer.WaarException;

/**
 * Create a TRANSACTIONCONSTRAINT record
 */
@Deprecated
public class TransactionConstraintsCreate
extends TransactionConstraintsWebClientFunction {

public void doInitialLogic() throws WaarException {
	setLorvaFenServerPortPresentationValues();
}

public void doPresentationLogic() throws WaarException {

	LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
	long errorCode = ((GenericLongValue) getPresentationValue("ERRORCODE")).getLonginteger();
	GenericStringValue messageText = (GenericStringValue) getPresentationValue("CONSTRAINTMESSAGETEXT");
	
	be.LORVAFEN.client.DmlAddCommand[] cmds;
	// With message text, both the constraint record and its message text record are added; every
	// string field is trimmed first.
	if(messageText != null) {
		TransactionConstraint x = new TransactionConstraint(
			((GenericStringValue) getPresentationValue("RELVARNAME")).getString().trim(),
			((NumberedEnumerationValue) getPresentationValue("OPERATIONTYPE")).getIntegerValue(),
			errorCode,
			((GenericStringValue) getPresentationValue("SP_EXPRESSION")).getString().trim(),
			((GenericStringValue) getPresentationValue("CONSTRAINTLABEL")).getString().trim(),
			messageText.getString().trim()
		);
		cmds = new be.LORVAFEN.client.DmlAddCommand[] {
			x.dbAddCommand("TRANSACTIONCONSTRAINT"),
			x.dbAddCommand("CONSTRAINTMESSAGETEXT")
		};
	} else {
		// Without message text, the constraint gets a null message text and only the
		// TRANSACTIONCONSTRAINT record is added.
		TransactionConstraint x = new TransactionConstraint(
			((GenericStringValue) getPresentationValue("RELVARNAME")).getString().trim(),
			((NumberedEnumerationValue) getPresentationValue("OPERATIONTYPE")).getIntegerValue(),
			errorCode,
			((GenericStringValue) getPresentationValue("SP_EXPRESSION")).getString().trim(),
			((GenericStringValue) getPresentationValue("CONSTRAINTLABEL")).getString().trim(),
			null
		);
		
		cmds = new be.LORVAFEN.client.DmlAddCommand[] {
				x.dbAddCommand("TRANSACTIONCONSTRAINT")
			};

	}

	DBConnection dbc = getDBConnection(lorvafenServer);
	try {
		// All commands run and the transaction ends in one call, so the constraint and its message
		// are added together; the DDL capture setting comes from isDDLCapture.
		dbc.startTransaction(
			getUserData().getUserID(),true,
			"",new byte[]{},
			be.LORVAFEN.client.DDLCapture.getDDLCapture(this.isDDLCapture()))
		.execMultipleStatementAndEndTransaction(cmds);
	} catch (ConnectionClosedException x) {
		log(x);
		// A closed connection becomes a DBProblem; server error messages are mapped by
		// getWAARApplicationException.
		throw new DBProblem(x,getUserLocale());
	} catch (be.LORVAFEN.client.ErrorMessageException x) {
		log(x);
		throw getWAARApplicationException(x);
	} finally {
		// The connection is closed on success and on both failure paths.
		dbc.close();
	}
}

public void doResumeLogic()
{}

public String getInitialPresentationName() {
	return null;
}

public String getPresentationFunctionDescription(String language) {
    return I18N.getString(getUserLocale(),"TransactionConstraintsCreate.Text");
}

public boolean leaveFunctionOnExit() {
  return true;
}

}
