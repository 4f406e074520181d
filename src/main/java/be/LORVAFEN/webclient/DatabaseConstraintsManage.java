/*
 * Lets a user pick one database constraint by its error code, show its details and the relvar
 * checks tied to it, and write edits back to the server. A first request with an error code, or a
 * submit from DatabaseConstraintsSelectPresentation, loads the constraint, keeps it in the
 * function context under DATABASECONSTRAINT and switches to
 * DatabaseConstraintsManageDetailsPresentation. The next submit reads that stored object back,
 * copies the edited fields onto it and writes it. The write first tries a single update command
 * and, when the constraint object raises DeleteThenInsertRequiredException, does a delete followed
 * by an insert in one transaction instead.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.DatabaseConstraint;
import be.LORVAFEN.client.jsba.DeleteThenInsertRequiredException;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyReadOnlyEntry;

@InitialPresentation(initialPresentationClass = DatabaseConstraintsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = DatabaseConstraintsManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey="DatabaseConstraintsManage.Text")
public class DatabaseConstraintsManage extends DatabaseConstraintsWebClientFunction {

	/**
	 * Loads the constraint whose error code is in ERRORCODE and fills the details presentation;
	 * the lookup runs before the presentation switch, so ERRORCODE is read from the presentation
	 * that was submitted.
	 */
	private void processSelectedDatabaseConstraint() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		final MyReadOnlyEntry<DatabaseConstraint,Relation> databaseConstraintInfo = getDatabaseConstraint(lorvafenServer, ((LongIntegerValue)getPresentationValue("ERRORCODE")).getLonginteger());
		final DatabaseConstraint databaseConstraint = databaseConstraintInfo.getKey();
		final Relation databaseConstraintChecks = databaseConstraintInfo.getValue();
		saveInFunctionContext("DATABASECONSTRAINT", databaseConstraint);
		setPresentation(new DatabaseConstraintsManageDetailsPresentation());
		// Server and port are written again because they were set on the presentation in use
		// before the switch.
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		setPresentationValue("ERRORCODE", databaseConstraint.getErrorCode());
		setPresentationValue("CONSTRAINTLABEL", databaseConstraint.getConstraintLabel());
		setPresentationValue("SP_EXPRESSION", databaseConstraint.getConstraintExpressionText());
		if (databaseConstraint.getConstraintMessageText() != null) {
			setPresentationValue("CONSTRAINTMESSAGETEXT", databaseConstraint.getConstraintMessageText());
		}
		// The check relation returned with the constraint becomes the rows of RELVARSLIST, shaped
		// by that field's nested column definitions.
		setPresentationValue("RELVARSLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("RELVARSLIST"), databaseConstraintChecks, getUserData(), getUserLocale()));
	}
	
	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// The lookup runs at once only when an error code came with the entry; otherwise the
		// select presentation waits for input.
		if (getPresentationValue("ERRORCODE") != null) {
			processSelectedDatabaseConstraint();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		if (getPresentation() instanceof DatabaseConstraintsSelectPresentation) {
			processSelectedDatabaseConstraint();
		} else {
			// Uses the constraint saved by processSelectedDatabaseConstraint on an earlier
			// request, so details can only be saved after a constraint was selected.
			DatabaseConstraint databaseConstraint = (DatabaseConstraint)getFromFunctionContextMandatory("DATABASECONSTRAINT");
			databaseConstraint.setErrorCode(((LongIntegerValue)getPresentationValue("ERRORCODE")).getLonginteger());
			databaseConstraint.setConstraintExpressionText(((StringValue)getPresentationValue("SP_EXPRESSION")).getString().trim());
			databaseConstraint.setConstraintLabel(((StringValue)getPresentationValue("CONSTRAINTLABEL")).getString().trim());
			// An absent message text is stored as an empty string, so blanking the field clears
			// the message instead of keeping the old one.
			final StringValue wv_newConstraintMessageText = (StringValue)getPresentationValue("CONSTRAINTMESSAGETEXT");
			if (wv_newConstraintMessageText != null) {
				databaseConstraint.setConstraintMessageText(wv_newConstraintMessageText.getString().trim());
			} else {
				databaseConstraint.setConstraintMessageText("");
			}
			try {
				// If building the update command raises NoUpdatesException, the empty catch below
				// ends the request with nothing written.
				DmlAssignmentCommand cmd = databaseConstraint.smartUpdateComand();
				try(final DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
					DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())), cmd);
				} catch (final ConnectionClosedException ex) {
					log(ex);
					throw new DBProblem(ex);
				} catch (final ErrorMessageException ex) {
					log(ex);
					throw getASPLApplicationException(ex);
				}
			} catch (final NoUpdatesException ex) {
			} catch (final DeleteThenInsertRequiredException ex) {
				try(final DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
					DBTransaction dbt = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
					// The delete targets the state from before the edits and the insert the edited
					// state; only the second call ends the transaction, so both run inside the
					// same transaction dbt.
					DmlCommand.execDmlCommand(dbt, databaseConstraint.getPreUpdateState().smartDeleteCommand());
					DmlCommand.execDmlCommandAndEndTransaction(dbt, databaseConstraint.smartInsertCommand());
				} catch (final ConnectionClosedException e) {
					log(e);
					throw new DBProblem(e);
				} catch (final ErrorMessageException e) {
					log(e);
					throw getASPLApplicationException(e);
				}
			}
		}
	}
}
