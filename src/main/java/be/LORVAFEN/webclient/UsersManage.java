/*
 * Drives a two-step user edit: a select screen asks for a user ID, the matching User record is
 * loaded and the details screen is shown, and submitting the details writes the edited record
 * back. Control passes from doInitialLogic or doPresentationLogic into processSelectedUser, which
 * stores the loaded User in the function context under "USER". The details step reads that stored
 * User back, so the select step must run first. Resuming simply repeats the presentation logic.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.User;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation
(
	initialPresentationClass=UsersSelectPresentation.class
)
@OnLinePresentationFunctionCharacteristics
(
    leaveFunctionOnExit=false,
    descriptionLocalizationKey="UsersManage.Text"
)
public class UsersManage extends UsersWebClientFunction {

	/**
	 * Look up the selected user and put it in the next presentation
	 */
	private void processSelectedUser() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		StringValue wv_userID = (StringValue)getPresentationValue("USERID");
        // Loading happens before the presentation switch, so a missing user raises
        // UserNotFoundException while the select screen is still current.
        User user = getUser(lorvafenServer, wv_userID.getString().trim());
		// The values below are set after this switch so that they land on the details
		// presentation.
		setPresentation(new UsersManageDetailsPresentation());
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		setPresentationValue("USERID", wv_userID);
		this.saveInFunctionContext("USER", user);		
	}

	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// If a USERID is already present when the function starts, the select screen is skipped
		// and the details are shown at once.
		if(this.getPresentationValue("USERID") != null)
			processSelectedUser();
	}

	public void doPresentationLogic() throws ASPLException {

		if (this.getPresentation() instanceof UsersSelectPresentation) {
            processSelectedUser();
		}
		else {

            		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
            		
            		// This lookup is mandatory: the User saved by processSelectedUser must be in
            		// the function context.
            		User user = (User) getFromFunctionContextMandatory("USER");
            		// The edited, trimmed ID overwrites the stored record's ID before the update
            		// is built; for example, "  bob " becomes "bob".
            		user.setUserID(((StringValue)getPresentationValue("USERID")).getString().trim()  );
			
			try {
				DmlUpdateCommand updateCommand = new DmlUpdateCommand("USER",user);
				
				// Try-with-resources closes the connection even when the update throws.
				try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
					DmlCommand.execDmlCommandAndEndTransaction(
				   (dbc.startTransaction(this.getUserData().getUserID(),true,"",new byte[0],
						   DDLCapture.getDDLCapture(isDDLCapture()))),
								  updateCommand
								 );
				}
				catch (ConnectionClosedException e) {
					log(e);
					throw new DBProblem(e);
				}
				catch (ErrorMessageException e) {
					log(e);
					throw getASPLApplicationException(e);
				}
			    
			} catch (NoUpdatesException e) {
			}
		}
	}

	public void doResumeLogic() throws ASPLException {
		doPresentationLogic();
	}

}
