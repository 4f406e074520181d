/*
 * Creates a database user from the user ID entered on a single input screen. The initial logic
 * only fills the server and port fields; on submit, the entered ID is trimmed and added to the
 * USER relation in one transaction.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.User;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

/**
 * Leaving the function and the description key are declared in this annotation rather than by
 * overriding methods, so the function is left after the submit whatever its outcome.
 */
@InitialPresentation(initialPresentationClass = UsersCreatePresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true, descriptionLocalizationKey= "UsersCreate.Text")
public class UsersCreate extends UsersWebClientFunction {

    @Override
    public void doInitialLogic() throws ASPLException {
        // Only fills the server and port output fields; the user ID field starts empty.
        setLorvaFenServerPortPresentationValues();
    }

    @Override
    public void doPresentationLogic() throws ASPLException {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
            // The transaction is opened for the logged-in user, not for the user being created.
            DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
            StringValue userIdValue = (StringValue) getPresentationValue("USERID");
            // Trimming means " U " and "U" create the same user ID.
            User definedUser = new User(userIdValue.getString().trim());
            // A single add command on USER, committed as the transaction ends; database errors
            // surface as application exceptions after being logged.
            DmlCommand.execDmlCommandAndEndTransaction(startTransaction, definedUser.dbAddCommand("USER"));
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            log(e);
            throw getASPLApplicationException(e);
        }
    }

}
