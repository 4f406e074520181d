/*
 * Adds one virtual relvar on the LORVAFEN server from a name and a relational expression entered
 * on VirtualRelvarsCreatePresentation. The first pass only fills the server and port fields. On
 * submit, the code opens a connection and starts a transaction for the current user. It then hands
 * that transaction and an add command built from the trimmed inputs to
 * execDmlCommandAndEndTransaction in a single call.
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

@InitialPresentation(initialPresentationClass = VirtualRelvarsCreatePresentation.class)
@HelpPresentation(helpPresentationClass = VirtualRelvarsCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "VirtualRelvarsCreate.Text")
public class VirtualRelvarsCreate extends VirtualRelvarsWebClientFunction
{
    /**
     * Runs before the input page is first shown, so it only fills SERVER and PORT and writes
     * nothing to the server.
     */
    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
    }

    public void doPresentationLogic() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        // Try-with-resources closes the connection whether the add succeeds or throws. Both inputs
        // are trimmed, so surrounding spaces never reach the add command.
        try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
        {
            //
            // add the virtual relvar
            //
            DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", "".getBytes(), DDLCapture.getDDLCapture(isDDLCapture())),
                                                       new VirtualRelvar(((StringValue)getPresentationValue("RELVARNAME")).getString().trim(),
                                                                         ((StringValue)getPresentationValue("SP_EXPRESSION")).getString().trim())
                                                       .dbAddCommand("VIRTUALRELVAR"));
        }
        catch (ConnectionClosedException e)
        {
            // A closed connection is logged and becomes DBProblem, kept apart from server error
            // messages, which are turned into an application exception below.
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
