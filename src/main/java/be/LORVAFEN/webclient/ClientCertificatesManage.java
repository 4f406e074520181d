package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.BlobValue;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ClientCertificate;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = ClientCertificatesSelectPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false,
                                                    descriptionLocalizationKey = "ClientCertificatesManage.Text")
public class ClientCertificatesManage extends ClientCertificatesWebClientFunction
{

    /**
     * Retrieves the selected clientCertificate and jumps to the manage page
     *
     * @throws ASPLException  Rethrows any exceptions.
     */
    private void processSelectedClientCertificate() throws ASPLException
    {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        ClientCertificate clientCertificate = getClientCertificate(lorvafenServer);

        setPresentation(new ClientCertificatesManageDetailsPresentation());

        setLorvaFenServerPortPresentationValues(lorvafenServer);
        saveInFunctionContext("CLIENTCERTIFICATE", clientCertificate);

        setPresentationValue("CLIENTID", clientCertificate.getClientID());
        setPresentationValue("ALGORITHM", clientCertificate.getAlgorithm());
    }

    /**
     * Default initialization goes here. This method will be called immediately after the
     * object has been created.
     *
     * @throws ASPLException     The presentation layer should define this exception itself.
     */
    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();

        if (getPresentationValue("CLIENTID") != null &&
            getPresentationValue("ALGORITHM") != null)
            processSelectedClientCertificate();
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
        if (getPresentation() instanceof ClientCertificatesSelectPresentation)
            processSelectedClientCertificate();
        else
        {
            LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

            ClientCertificate clientCertificate = (ClientCertificate) getFromFunctionContextMandatory("CLIENTCERTIFICATE");
            clientCertificate.setClientID(((StringValue) getPresentationValue("CLIENTID")).getString().trim());
            clientCertificate.setAlgorithm(((StringValue) getPresentationValue("ALGORITHM")).getString());
            clientCertificate.setCertificateBytes(((BlobValue) getPresentationValue("CERTIFICATEFILE")).getBytes());

            try
            {
                DmlUpdateCommand clientCertificateDBUpdateCommand = clientCertificate.dbUpdateCommand("CLIENTCERTIFICATE");
                try (DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
                {
                    DmlCommand.execDmlCommandAndEndTransaction(
                        dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
                        clientCertificateDBUpdateCommand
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
            catch (NoUpdatesException nue)
            {
                // Nothing changed, so there is nothing to update
            }

            // Presumeably, everything is ok
        }
    }

    /**
     * Called instead of doInitialLogic() when the function is resumed after a suspension;
     * simply runs doPresentationLogic() again.
     *
     * @throws ASPLException     The presentation layer should define this exception itself.
     */
    public void doResumeLogic() throws ASPLException
    {
        doPresentationLogic();
    }

}//end of class
