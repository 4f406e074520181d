/*
 * Web console that sends either a query or a server command to the database server of the current
 * session and shows what comes back. The host, port and monitor port always come from the session.
 * doActionLogic switches between the query and command presentations, and doPresentationLogic
 * picks its path from the class of the current presentation. Each run opens its own connection,
 * starts a transaction for the logged-in user, executes one statement that also ends the
 * transaction, and closes the connection.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.IllegalServerCommandException;
import be.LORVAFEN.client.ServerCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.NotFoundException;

@InitialPresentation(initialPresentationClass = Console_queryPresentation.class)
@HelpPresentation(helpPresentationClass = ConsoleHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey="Console.Text")
public class Console extends LorvaFenWebClientFunction {

	public Console() { }

	@Override
	public void doActionLogic(String  action)
			throws ASPLException {
	
		LorvaFenServerSession lorvaFenServer = getLorvaFenServerSession();
		String server = lorvaFenServer.getServerHostName(); 
		int port = lorvaFenServer.getPort();
		int monitorPort = lorvaFenServer.getMonitorport();
			
		// Upper-casing makes the action match regardless of case, so toquery selects the query
		// form; any other action falls through to the inherited handling.
		switch (action.toUpperCase()) {
			//conditional transitions to other modes
			case "TOCOMMAND":
				setPresentation(new Console_updatecommandPresentation());
				setPresentationValue("SERVER", server);
				setPresentationValue("PORT", port);
				setPresentationValue("MONITORPORT", monitorPort);
				return;
			case "TOQUERY":
				setPresentation(new Console_queryPresentation());
				setPresentationValue("SERVER", server);
				setPresentationValue("PORT", port);
				setPresentationValue("MONITORPORT", monitorPort);
				return;
			}
	 
		//run default logic
		super.doActionLogic(action);
		}
	
	@Override
	public void doInitialLogic() throws ASPLException {
		LorvaFenServerSession lorvaFenServer = getLorvaFenServerSession();
		setPresentationValue("SERVER", lorvaFenServer.getServerHostName());
		setPresentationValue("PORT", lorvaFenServer.getPort());
		setPresentationValue("MONITORPORT", lorvaFenServer.getMonitorport());		
		} 
	
	@Override
	public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvaFenServer = getLorvaFenServerSession();
		String server = lorvaFenServer.getServerHostName(); 
		int port = lorvaFenServer.getPort();
		int monitorPort = lorvaFenServer.getMonitorport();
		// Query path: the trimmed QUERY text is evaluated, and its relation becomes the column
		// list QUERYRESULT in the user's locale.
		if (getPresentation() instanceof Console_queryPresentation) {
			try ( DBConnection dbc = getDBConnection(server
					,port
					,monitorPort)) {
				setPresentationValue("QUERYRESULT"
						, ASPLListFactory.varColumnListFromRelation("QUERYRESULT"
														,dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.OFF)
														 	.execQueryAndEndTransaction(
														 			((StringValue) getPresentationValue("QUERY")).getString().trim())
														, getUserLocale()));
				}
			catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
				}
			catch (ErrorMessageException e) {
				log(e);
				// Database errors on the query path go through getASPLApplicationException, while
				// the command path below wraps them in DBProblem.
				throw getASPLApplicationException(e);
				}
			}
		else {
			// Command path, taken for any other presentation: the COMMAND text is trimmed and
			// parsed into a command object before it is sent.
			StringValue wv_command = ((StringValue) getPresentationValue("COMMAND"));
			String command = wv_command.getString().trim();
			try ( DBConnection dbc = getDBConnection(server
					,port
					,monitorPort)) {
				Relation rsp = dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.OFF)
								.execServerCommandAndEndTransaction(ServerCommand.getCommandObjectFrom(command));
				// A returned relation switches to the query-command presentation with its rows; a
				// null response switches to the update-command presentation, which gets no result
				// list. In both cases the original COMMAND value is carried over.
				if (rsp != null) {
					setPresentation(new Console_querycommandPresentation());
					setPresentationValue("SERVER", server);
					setPresentationValue("PORT", port);
					setPresentationValue("COMMAND", wv_command);
					setPresentationValue("QUERYRESULT", ASPLListFactory.varColumnListFromRelation("QUERYRESULT",rsp, getUserLocale()));
					}
				else {
					setPresentation(new Console_updatecommandPresentation());
					setPresentationValue("SERVER", server);
					setPresentationValue("PORT", port);
					setPresentationValue("COMMAND", wv_command);
					}
					
				}
			catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
				}
			catch (ErrorMessageException e) {
				log(e);
				throw new DBProblem(e);
				}
			catch (NotFoundException e) {
				// Failures from parsing or running the command text are rethrown as application
				// exceptions without being logged.
				throw new ASPLApplicationException(e);
			}
			catch (IllegalServerCommandException e) {
				throw new ASPLApplicationException(e);
			}
		}
	
	
	
	}
}
