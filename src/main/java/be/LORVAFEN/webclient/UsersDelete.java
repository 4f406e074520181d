/*
 * Deletes a database user and all of that user's certificates in two steps: selection and lookup,
 * then confirmation and delete. processSelectedUser looks up the user, shows the confirmation
 * screen and stores the user object and the entered ID value in the function context. On the
 * confirm request, doPresentationLogic restores both and removes the user row together with every
 * USERCERTIFICATE tuple for that ID in one multiple assignment. leave tells the framework whether
 * to exit afterwards.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerUnassertCommand;
import be.LORVAFEN.client.jsba.User;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

/**
 * Starts on the user selection screen unless the initial logic skips it.
 */
@InitialPresentation(initialPresentationClass = UsersSelectPresentation.class)
public class UsersDelete extends UsersWebClientFunction {
    
    /**
     * Stays false until the delete has run without an exception.
     */
    private boolean leave = false;
    
    /**
     * The looked-up user and the raw entered value are both saved, because the confirm request
     * reads them back from the function context rather than from the screen.
     */
    private void processSelectedUser() throws ASPLException {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        StringValue userIdValue = (StringValue) getPresentationValue("USERID");
        String userID = userIdValue.getString().trim();
        User user = getUser(lorvafenServer, userID);
        setPresentation(new UsersDeleteConfirmPresentation());
        setLorvaFenServerPortPresentationValues(lorvafenServer);
        setPresentationValue("USERID", user.getUserID());
        saveInFunctionContext("USER", user);
        saveInFunctionContext("USERID", userIdValue);
    }

    @Override
    public void doInitialLogic() throws ASPLException {
        // If a user ID is already supplied on entry, the selection screen is skipped and the
        // confirmation is shown at once.
        setLorvaFenServerPortPresentationValues();
        if (getPresentationValue("USERID") != null) {
            processSelectedUser();
        }
    }

    @Override
    public void doPresentationLogic() throws ASPLException {
        // The selection screen leads to the lookup; any other submitted screen is taken to be the
        // confirmation.
        if (getPresentation() instanceof UsersSelectPresentation) {
            processSelectedUser();
        } else {
            LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
            User user = (User) getFromFunctionContextMandatory("USER");
            StringValue userIdValue = (StringValue) getFromFunctionContextMandatory("USERID");
            String userID = userIdValue.getString().trim();
            // Sets the user's ID to the trimmed value that was entered, so the delete command and
            // the certificate query use the same ID.
            user.setUserID(userID);
            // Puts the ID back on the screen so it still shows if the delete fails.
            setPresentationValue("USERID", userIdValue);
            try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
                // Opened for the logged-in user, not for the user being deleted.
                DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
                // Deletes the user together with all of its certificates
                ServerMultipleAssignmentCommand smac = new ServerMultipleAssignmentCommand(new ServerAssignmentCommand[] {
                    user.dbDeleteCommand("USER").getServerCommand(),
                    new ServerUnassertCommand("USERCERTIFICATE", new StringBuilder().append("RESTRICT(").append("USERCERTIFICATE").append(",").append("EQ(").append("USERID").append(",").append("NAME(").append(BracketParser.meta(userID)).append(")))").toString())
                });
                // Both assignments run in one call and the transaction ends with it, so the user
                // row and its certificates go together or not at all; for ID U the second one
                // unasserts RESTRICT(USERCERTIFICATE,EQ(USERID,NAME(…))) with U passed through
                // BracketParser.meta.
                startTransaction.execServerCommandAndEndTransaction(smac);
                // Reached only when the delete did not throw.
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
        // Looks up the localized description text for the user's locale.
        return I18N.getString(getUserLocale(), "UsersDelete.Text");
    }
    
    @Override
    public boolean leaveFunctionOnExit() {
        // True only after a completed delete, so a lookup or a failed delete keeps the user in the
        // function.
        return leave;
    }

}
