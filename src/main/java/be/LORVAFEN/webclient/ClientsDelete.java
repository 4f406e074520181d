/*
 * Deletes a client in two steps: a select screen takes a client id, then a confirmation screen
 * shows that client and, when submitted, removes the client and every CLIENTCERTIFICATE tuple with
 * the same CLIENTID in one server transaction. The Client loaded in processSelectedClient is
 * stored in the function context under "CLIENT" and read back on confirmation, so the select step
 * must run before the confirm step. After a successful delete, the leave flag makes the function
 * exit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerUnassertCommand;
import be.LORVAFEN.client.jsba.Client;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

@InitialPresentation (initialPresentationClass= ClientsSelectPresentation.class)
public class ClientsDelete extends ClientsWebClientFunction {
	
	// Set only after the delete command returns without an exception, so a failed delete keeps the
	// user in the function.
	private boolean leave = false;
	
	// Loads the chosen client and switches to the confirmation screen. Server and port are written
	// again after setPresentation so that the new presentation shows them too.
	private void processSelectedClient() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		Client client = getClient(lorvafenServer);
		setPresentation(new ClientsDeleteConfirmPresentation());
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		setPresentationValue("CLIENTID",client.getClientID());
		setPresentationValue("TRUSTAUTHENTICATION", client.isTrustAuthentications());
		// The stored Client is the one the confirmation step deletes. The confirmation fields are
		// only for display.
		saveInFunctionContext("CLIENT", client);
	}
	
	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// If the function is entered with a client id already given, the select screen is skipped
		// and confirmation is shown directly.
		if (getPresentationValue("CLIENTID") != null) {
			processSelectedClient();
		}
	}

	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {
		
		// The current presentation shows which step was submitted: the select screen loads the
		// client and asks for confirmation, and any other screen means the user confirmed the
		// delete.
		if (getPresentation() instanceof ClientsSelectPresentation) {
			processSelectedClient();
		} else {
	
			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
	
			final Client client = getFromFunctionContextMandatory("CLIENT");
			final String clientID = client.getClientID();
			setPresentationValue("CLIENTID", clientID);
			setPresentationValue("TRUSTAUTHENTICATION", client.isTrustAuthentications());
			
			try {
				try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
					// Both commands share one ServerMultipleAssignmentCommand, so the client
					// delete and the certificate removal commit or fail together. For an id X, the
					// certificate restriction reads
					// RESTRICT(CLIENTCERTIFICATE,EQ(CLIENTID,NAME(X))), with X passed through
					// BracketParser.meta.
					dbc.startTransaction(getUserData().getUserID(), true, "",
							new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execServerCommandAndEndTransaction(
									new ServerMultipleAssignmentCommand(
											new ServerAssignmentCommand[] { client.dbDeleteCommand("CLIENT").getServerCommand(),
												new ServerUnassertCommand("CLIENTCERTIFICATE", new StringBuilder("RESTRICT(CLIENTCERTIFICATE,EQ(CLIENTID,NAME(")
												.append(BracketParser.meta(clientID)).append(")))").toString())}));
					leave = true;
				} 

			} catch (ConnectionClosedException e) {
				// Each failure is logged first. A closed connection becomes a DBProblem, and a
				// server error message becomes an application exception.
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
		return I18N.getString(getUserLocale(),"ClientsDelete.Text");
	}
	
	@Override
	public boolean leaveFunctionOnExit () {
		return leave;
	}
}
