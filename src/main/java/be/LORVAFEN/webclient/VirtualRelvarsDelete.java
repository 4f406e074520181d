/*
 * Deletes a virtual relvar in two steps. First the user picks one on
 * VirtualRelvarsSelectPresentation, or arrives with RELVARNAME already set. The relvar is then
 * loaded and stored in the function context under VIRTUALRELVAR, while a read-only confirm page
 * shows its name and expression. The next submit deletes that stored relvar in its own
 * transaction. The leave flag records whether the delete went through, and leaveFunctionOnExit
 * reports it.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.VirtualRelvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = VirtualRelvarsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = VirtualRelvarsDeleteHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "VirtualRelvarsDelete.Text")
public class VirtualRelvarsDelete extends VirtualRelvarsWebClientFunction
{
    /**
     * Set to true only after the delete command returns; a failing delete throws first, so the
     * flag stays false.
     */
    private boolean leave = false;

    /**
     * Switches to the confirm page. Server and port are set again after setPresentation, reusing
     * the session captured before the switch.
     */
    private void processSelectedVirtualRelvar() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        final StringValue relvarNameValue = (StringValue)getPresentationValue("RELVARNAME");
        final String relvarName = relvarNameValue.getString();
        final VirtualRelvar virtualRelvar = getVirtualRelvar(relvarName);
        // The confirm submit deletes this stored object, not a second lookup by name.
        saveInFunctionContext("VIRTUALRELVAR", virtualRelvar);
        setPresentation(new VirtualRelvarsDeleteConfirmPresentation());
        setLorvaFenServerPortPresentationValues(lorvafenServer);
        setPresentationValue("RELVARNAME", relvarNameValue);
        setPresentationValue("SP_EXPRESSION", virtualRelvar.getExpressionText());
    }

    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
        // A RELVARNAME already present on entry skips the selection and goes straight to
        // confirmation.
        if(getPresentationValue("RELVARNAME") != null)
        {
            processSelectedVirtualRelvar();
        }
    }

    public void doPresentationLogic() throws ASPLException
    {
        // The current page separates the two passes: a select page means a choice was just made,
        // and any other page is the confirm submit.
        if(getPresentation() instanceof VirtualRelvarsSelectPresentation)
        {
            processSelectedVirtualRelvar();
        }
        else
        {
            final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
            // Fails through the mandatory lookup if no relvar was stored by
            // processSelectedVirtualRelvar in this function.
            VirtualRelvar virtualRelvar = (VirtualRelvar)getFromFunctionContextMandatory("VIRTUALRELVAR");
            try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
            {
                //
                // delete the virtual relvar
                //
                DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", "".getBytes(), DDLCapture.getDDLCapture(isDDLCapture())),
                                                           virtualRelvar.dbDeleteCommand("VIRTUALRELVAR"));
                leave = true;
            }
            catch (ConnectionClosedException e)
            {
                log(e);
                throw new DBProblem(e);
            }
            catch (ErrorMessageException e)
            {
                log(e);
                throw getASPLApplicationException(e);
            }
        }
    }

    public boolean leaveFunctionOnExit()
    {
        return leave;
    }
}
