/*
 * Edits a client's id and its trust-authentication flag. A select screen picks the client, and the
 * loaded Client is kept in the function context as "CLIENT". The details screen's inputs are then
 * applied to that object and written back through its update command. If the id changes, ignoring
 * case, the same transaction also rewrites CLIENTID on the client's CLIENTCERTIFICATE tuples so
 * they follow the new id. If the update command reports NoUpdatesException, nothing is written.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerUpdateCommand;
import be.LORVAFEN.client.jsba.Client;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

@InitialPresentation (initialPresentationClass= ClientsSelectPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey = "ClientsManage.Text")
public class ClientsManage extends ClientsWebClientFunction {
		
	// Loads the chosen client, switches to the details screen and fills it. The Client is stored
	// in the function context so the save step can compare it with the edits.
	private void processSelectedClient() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		Client client = getClient(lorvafenServer);
		setPresentation(new ClientsManageDetailsPresentation());
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		saveInFunctionContext("CLIENT", client);
		setPresentationValue("CLIENTID",client.getClientID());
		setPresentationValue("TRUSTAUTHENTICATION",client.isTrustAuthentications());
	}
	
	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// If the function is entered with a client id already given, the select screen is skipped.
		if (getPresentationValue("CLIENTID") != null) {
			processSelectedClient();
		}
	}

	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {
	
		// A submitted select screen loads the client. Any other screen is the details form being
		// saved.
		if (getPresentation() instanceof ClientsSelectPresentation) {
			processSelectedClient();
		} else {
			
			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
			
			Client client = getFromFunctionContextMandatory("CLIENT");
			// The new id is trimmed, so " abc " is saved as "abc" and compared as "abc" in the
			// rename check.
			String newClientID  = ((StringValue) getPresentationValue("CLIENTID")).getString().trim();
			// The stored Client is changed in place. Its getPreUpdateState() still returns the
			// values from before these edits, and the rename check compares against it.
			client.setClientID(newClientID);
			client.setTrustAuthentications(((LogicalValue) getPresentationValue("TRUSTAUTHENTICATION")).getValue());
			
			try {
				// Building the update may raise NoUpdatesException, which is caught at the outer
				// level and skips the database work entirely.
				DmlUpdateCommand clientDBUpdateCommand = client.dbUpdateCommand("CLIENT");
				ServerUpdateCommand clientUpdateServerCommand = clientDBUpdateCommand.getServerCommand();
				try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
					// The check is case-insensitive, so changing only the case, such as abc to
					// ABC, takes the single-update branch. For a rename from A to B, the
					// certificate update restricts on
					// RESTRICT(CLIENTCERTIFICATE,EQ(CLIENTID,NAME(A))) and assigns
					// (CLIENTID(NAME(B))), with both ids passed through BracketParser.meta, in the
					// same transaction as the client update.
					if (!newClientID.equalsIgnoreCase(((Client) client.getPreUpdateState()).getClientID())) {
						// the client was renamed: its certificates move along to the new id
						dbc.startTransaction(getUserData().getUserID(), true, "",
								new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execServerCommandAndEndTransaction(new ServerMultipleAssignmentCommand(
								new ServerAssignmentCommand[] { clientUpdateServerCommand,
										new ServerUpdateCommand("CLIENTCERTIFICATE", new StringBuilder("RESTRICT(CLIENTCERTIFICATE,EQ(CLIENTID,NAME(")
										.append(BracketParser.meta(((Client) client.getPreUpdateState()).getClientID())).append(")))").toString(),
										new StringBuilder("(CLIENTID(NAME(").append(BracketParser.meta(newClientID))
												.append("))").append(")").toString())}));
						
					} else {
						// The id is unchanged, so only the client row is updated.
						dbc.startTransaction(getUserData().getUserID(), true, "",
								new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execServerCommandAndEndTransaction(clientUpdateServerCommand);
					}
					// This line is reached only when the transaction ended without an exception.
					clientDBUpdateCommand.success();
				} catch (ConnectionClosedException e) {
					// Each failure is logged first. A closed connection becomes a DBProblem, and a
					// server error message becomes an application exception.
					log(e);
					throw new DBProblem(e);
				} catch (ErrorMessageException e) {
					log(e);
					throw getASPLApplicationException(e);
				}
			} catch (NoUpdatesException e) {
				// nothing was changed, so there is nothing to write
			}
		}
	}
	
	@Override
	public void doResumeLogic() throws ASPLException {
		// Resuming reruns the submit logic for whichever presentation is current.
		doPresentationLogic();
	}
}
