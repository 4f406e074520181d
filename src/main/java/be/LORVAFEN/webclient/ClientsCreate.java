package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.Client;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = ClientsCreatePresentation.class)
@OnLinePresentationFunctionCharacteristics
(
    leaveFunctionOnExit = true,
    descriptionLocalizationKey = "ClientsCreate.Text"
)
public class ClientsCreate extends ClientsWebClientFunction
{
    /**
     * Default initialization goes here. This method will be called immediately after the
     * object has been created.
     *
     * @throws ASPLException     The presentation layer should define this exception itself.
     */
    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
    }

    /**
     * In the presentation logic you define what to do in the situation in which the user
     * pressed ENTER or an action button. The situation is identified by the defined Presentation.
     * Every used Presentation should be programmed here.
     *
     * @throws ASPLException     The presentation layer should define this exception itself.
     */
    public void doPresentationLogic() throws ASPLException
    {
        try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
        {
            DmlCommand.execDmlCommandAndEndTransaction
            (
                dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
                new Client(((StringValue) getPresentationValue("CLIENTID")).getString().trim(),
                           ((LogicalValue) getPresentationValue("TRUSTAUTHENTICATION")).getValue()
                          ).dbAddCommand("CLIENT")
            );

        }
        catch (ConnectionClosedException scoe)
        {
            log(scoe);
            throw new DBProblem(scoe);
        }
        catch (ErrorMessageException sme)
        {
            log(sme);
            throw getASPLApplicationException(sme);
        }
    }

}//end of class
