/*
 * Deletes a database constraint in two steps. A selection screen supplies an error code, the
 * matching constraint is fetched and shown on a confirmation screen, and confirming runs its
 * delete command. The fetched constraint passes between the steps in the function context under
 * DATABASECONSTRAINT.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DatabaseConstraint;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

@InitialPresentation(initialPresentationClass = DatabaseConstraintsSelectPresentation.class)
public class DatabaseConstraintsDelete extends DatabaseConstraintsWebClientFunction {

	/**
	 * Set only after the delete command runs without an exception; returned by
	 * leaveFunctionOnExit.
	 */
	private boolean leave = false;

	private void processSelectedDatabaseConstraint() throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		long errorCode = ((LongIntegerValue) getPresentationValue("ERRORCODE")).getLonginteger();
		DatabaseConstraint databaseConstraint = getDatabaseConstraint(lorvafenServer, errorCode).getKey();
		// Stored so that the confirm step deletes exactly what was shown, with no second lookup.
		saveInFunctionContext("DATABASECONSTRAINT", databaseConstraint);
		setPresentation(new DatabaseConstraintsDeleteConfirmPresentation());
		// The new presentation replaces the one whose SERVER and PORT were just set, so they are
		// written again from the same session.
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		setPresentationValue("ERRORCODE", databaseConstraint.getErrorCode());
		setPresentationValue("CONSTRAINTLABEL", databaseConstraint.getConstraintLabel());
		setPresentationValue("SP_EXPRESSION", databaseConstraint.getConstraintExpressionText());
		// Skipped when the constraint has no message text.
		if (databaseConstraint.getConstraintMessageText() != null) {
			setPresentationValue("CONSTRAINTMESSAGETEXT", databaseConstraint.getConstraintMessageText());
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {

		setLorvaFenServerPortPresentationValues();
		// An ERRORCODE already present on entry skips the selection step and goes straight to
		// confirmation.
		if (getPresentationValue("ERRORCODE") != null) {
			processSelectedDatabaseConstraint();
		}
	}

	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {

		// The current presentation tells which step this submit belongs to: selection, or
		// confirmation.
		if (getPresentation() instanceof DatabaseConstraintsSelectPresentation) {
			processSelectedDatabaseConstraint();
		} else {
			try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
				DmlCommand.execDmlCommandAndEndTransaction(
				  dbc.startTransaction(
				    getUserData().getUserID(),
				    true,
				    "",
				    new byte[0],
				    DDLCapture.getDDLCapture(isDDLCapture())),
				  ((DatabaseConstraint) getFromFunctionContextMandatory("DATABASECONSTRAINT")).smartDeleteCommand());
				// Reached only if the delete threw nothing, so a failure keeps the user in the
				// function.
				leave = true;
			} catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}

	@Override
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "DatabaseConstraintsDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}
}
