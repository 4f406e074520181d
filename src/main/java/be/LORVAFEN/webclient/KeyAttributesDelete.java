/*
 * Deletes one key attribute in two steps. The select form takes an attribute name and an error
 * code; processing it gets the KeyAttribute, switches to the confirmation form, shows the values
 * and stores the object in the function context. Submitting the confirmation deletes that stored
 * object from KEYATTRIBUTE in its own transaction and marks the function to be left. If both
 * values arrive with the initial request, the select step is skipped.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.KeyAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = KeyAttributesSelectPresentation.class)
@HelpPresentation(helpPresentationClass = KeyAttributesDeleteHelpPresentation.class)
public class KeyAttributesDelete extends KeyAttributesWebClientFunction {

    /**
     * Set only after a successful delete; it stays false during selection and when the delete
     * fails, so the user remains in the function.
     */
    private boolean leave = false;

    private void processSelectedAttributeName() throws ASPLException {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        KeyAttribute keyAttribute = getKeyAttribute(lorvafenServer);
        setPresentation(new KeyAttributesDeleteConfirmPresentation());
        // SERVER and PORT are set again on the newly created confirmation presentation, using the
        // session fetched before the switch.
        setLorvaFenServerPortPresentationValues(lorvafenServer);
        setPresentationValue("ATTRIBUTENAME", keyAttribute.getAttributeName());
        setPresentationValue("ERRORCODE", keyAttribute.getErrorCode());
        // The confirm step reads this object back with getFromFunctionContextMandatory, so it must
        // be saved before the confirmation is submitted.
        saveInFunctionContext("KEYATTRIBUTE", keyAttribute);
    }

    @Override
    public void doInitialLogic() throws ASPLException {
        setLorvaFenServerPortPresentationValues();
        // Both values must be present; with only one of them, the select form is shown to be
        // completed.
        if ((getPresentationValue("ATTRIBUTENAME") != null) &&
                (getPresentationValue("ERRORCODE") != null)) {
            processSelectedAttributeName();
        }
    }

    @Override
    public void doPresentationLogic() throws ASPLException {
        // The current presentation tells the two steps apart: the select form leads to
        // confirmation, and anything else is treated as the confirmation.
        if (getPresentation() instanceof KeyAttributesSelectPresentation) {
            this.processSelectedAttributeName();
        } else {
            LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
            try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
                // Deletes the object saved by processSelectedAttributeName, not values read again
                // from the confirmation form, whose fields are output only.
                DmlCommand.execDmlCommandAndEndTransaction(
                        dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
                        ((KeyAttribute) this.getFromFunctionContextMandatory("KEYATTRIBUTE")).dbDeleteCommand("KEYATTRIBUTE"));
                leave = true;
            } catch (ConnectionClosedException e) {
                log(e);
                throw new DBProblem(e);
            } catch (ErrorMessageException e) {
                log(e);
                throw this.getASPLApplicationException(e);
            }
        }
    }

    @Override
    public String getPresentationFunctionDescription() {
        // The description is localized here, whereas KeyAttributesCreate gives its key in an
        // annotation.
        return I18N.getString(getUserLocale(), "KeyAttributesDelete.Text");
    }

    /**
     * The function is left once the key attribute has been deleted.
     */
    @Override
    public boolean leaveFunctionOnExit() {
        return leave;
    }
}
