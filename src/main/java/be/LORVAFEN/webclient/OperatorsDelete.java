/*
 * Deletes an operator on the selected server. The invocation name, the comma-separated argument
 * type names and the return type name identify the Operator. Its delete command is sent in a
 * transaction that is ended right after. A new connection is opened for each request and closed by
 * try-with-resources.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.Operator;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

/**
 * Delete an operator.
 */
@InitialPresentation(
		initialPresentationClass = OperatorsDeletePresentation.class)
@OnLinePresentationFunctionCharacteristics(
		leaveFunctionOnExit = true,
		descriptionLocalizationKey = "OperatorsDelete.Text")
public class OperatorsDelete
extends OperatorsWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		// Fills the SERVER and PORT output fields before the input is shown.
		this.setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		// Calling this again refreshes those fields and supplies the server; the connection closes
		// on success and on failure.
		try (final DBConnection dbc
				= getDBConnection(
						this.setLorvaFenServerPortPresentationValues().getServer())){
			// The transaction is opened for the current user with any session name and an empty
			// payload. DDL capture follows the session's flag. The argument names are split on
			// ','. Only the invocation name is trimmed.
			DmlCommand.execDmlCommandAndEndTransaction(
					dbc.startTransaction(
							getUserData().getUserID(),
							true,
							"",	// session name, any
							new byte[0], // no payload
							DDLCapture.getDDLCapture(isDDLCapture())),
					new Operator(
							((StringValue) getPresentationValue("OPERATORINVOCATIONNAME")).getString().trim(),
							MyString.getNamesInEntryOrder(((StringValue) getPresentationValue("ARGUMENTTYPENAMES")).getString(), ','),
							((StringValue) getPresentationValue("RETURNTYPENAME")).getString())
			.dbDeleteCommand("OPERATOR"));
		} catch (ConnectionClosedException exc) {
			this.log(exc);
			// Both failures are logged first; a closed connection becomes DBProblem.
			throw new DBProblem(exc);
		} catch (ErrorMessageException exc) {
			this.log(exc);
			// A server error message is mapped to its application exception.
			throw getASPLApplicationException(exc);
		}
	}
	
}
