package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerUnassertCommand;
import be.LORVAFEN.client.jsba.ClientCertificate;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = ClientCertificatesSelectPresentation.class)
public class ClientCertificatesDelete extends ClientCertificatesWebClientFunction
{
    private boolean leave = false;

    /**
     * Retrieves the selected clientCertificate and jumps to the delete confirm page
     *
     * @throws ASPLException  Rethrows any exceptions.
     */
    private void processSelectedClientCertificate() throws ASPLException
    {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        ClientCertificate clientCertificate = getClientCertificate(lorvafenServer);

        setPresentation(new ClientCertificatesDeleteConfirmPresentation());

        setLorvaFenServerPortPresentationValues(lorvafenServer);
        setPresentationValue("CLIENTID", clientCertificate.getClientID());
        setPresentationValue("ALGORITHM", clientCertificate.getAlgorithm());

        saveInFunctionContext("CLIENTCERTIFICATE", clientCertificate);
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
     * pressed ENTER. The situation is identified by the defined Presentation.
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
            String clientID = clientCertificate.getClientID();
            String algorithm = clientCertificate.getAlgorithm();

            setPresentationValue("CLIENTID", clientID);
            setPresentationValue("ALGORITHM", algorithm);

            try (DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
            {
                // Both commands are executed as one multiple assignment
                dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()))
                   .execServerCommandAndEndTransaction(
                       new ServerMultipleAssignmentCommand(
                           new ServerAssignmentCommand[]
                           {
                                clientCertificate.dbDeleteCommand("CLIENTCERTIFICATE").getServerCommand(),
                                new ServerUnassertCommand("CLIENTCERTIFICATE",
                                                          new StringBuilder().append("RESTRICT(CLIENTCERTIFICATE,AND(").append("EQ(ALGORITHM,NAME(").append(BracketParser.meta(algorithm)).append(")),EQ(").append("CLIENTID").append(",NAME(").append(BracketParser.meta(clientID)).append("))))").toString())
                           }
                       )
                   );
                leave = true;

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
            // Everything is ok
        }
    }

    /**
     * Returns the localized description of this function.
     */
    public String getPresentationFunctionDescription()
    {
        return I18N.getString(getUserLocale(),"ClientCertificatesDelete.Text");
    }

    @Override
    public boolean leaveFunctionOnExit()
    {
        return leave;
    }

}//end of class
