/*
 * Creates a database constraint from the values entered on DatabaseConstraintsCreatePresentation.
 * doInitialLogic only fills the server and port. doPresentationLogic reads the error code,
 * expression, label and optional message text, builds one or two add commands, and runs them as a
 * single multiple assignment in one transaction. The annotation makes the function exit after
 * this; connection and server errors are logged and rethrown as application exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DatabaseConstraint;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

@InitialPresentation(initialPresentationClass = DatabaseConstraintsCreatePresentation.class)
@HelpPresentation(helpPresentationClass = DatabaseConstraintsCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "DatabaseConstraintsCreate.Text")
public class DatabaseConstraintsCreate extends DatabaseConstraintsWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {

		// The returned session supplies the server that the connection below is opened to.
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		DmlCommand cmd;
		long errorCode = ((LongIntegerValue) getPresentationValue("ERRORCODE")).getLonginteger();
		String constraintExpression = ((StringValue) getPresentationValue("SP_EXPRESSION")).getString().trim();
		String constraintLabel = ((StringValue) getPresentationValue("CONSTRAINTLABEL")).getString().trim();

		// The message text is optional, so this value can be null and is checked before use.
		StringValue wv_constraintMessageText = (StringValue) getPresentationValue("CONSTRAINTMESSAGETEXT");

		DmlAssignmentCommand[] cmds;
		// With message text present, the constraint is added both to DATABASECONSTRAINT and to
		// CONSTRAINTMESSAGETEXT within the same multiple assignment.
		if (wv_constraintMessageText != null) {
			DatabaseConstraint databaseConstraint = new DatabaseConstraint(errorCode, constraintExpression, constraintLabel, wv_constraintMessageText.getString().trim());
			cmds = new DmlAssignmentCommand[] { databaseConstraint.dbAddCommand("DATABASECONSTRAINT"),
					databaseConstraint.dbAddCommand("CONSTRAINTMESSAGETEXT") };
		} else {
			DatabaseConstraint databaseConstraint = new DatabaseConstraint(errorCode, constraintExpression, constraintLabel, null);
			cmds = new DmlAssignmentCommand[] { databaseConstraint.dbAddCommand("DATABASECONSTRAINT") };
		}
		// Wrapping even a single command keeps one execution path for both cases.
		cmd = new DmlMultipleAssignmentCommand(cmds);

		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			// Starting the transaction, running the command and ending it happen in one call;
			// try-with-resources closes the connection afterwards, even on failure.
			DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())), cmd);
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

}
