/*
 * Stores a new client certificate. On submit it reads the client ID, the algorithm and the
 * uploaded certificate bytes, builds a ClientCertificate, and adds it to CLIENTCERTIFICATE in a
 * transaction that the DML call also ends. The connection is closed in every case, and failures
 * are mapped to DBProblem or to an application exception.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.BlobValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.ClientCertificate;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true,
descriptionLocalizationKey="ClientCertificatesCreate.Text"
)
public class ClientCertificatesCreate extends ClientCertificatesWebClientFunction
{

    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
    }

    public void doPresentationLogic() throws ASPLException
    {
        LorvaFenServerSession p = setLorvaFenServerPortPresentationValues();
        DBConnection con = null;
        try
        {
            con = getDBConnection(p.getServer());
            DBTransaction t = con.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
            // Only the client ID is trimmed; the algorithm is passed on exactly as entered, and
            // the upload field's value is cast through Object to BlobValue to get its raw bytes.
            ClientCertificate c = new ClientCertificate(((StringValue)getPresentationValue("CLIENTID")).getString().trim(),
                                      ((StringValue)getPresentationValue("ALGORITHM")).getString(),
                                      ((BlobValue)(Object)getPresentationValue("CERTIFICATEFILE")).getBytes());
            DmlCommand.execDmlCommandAndEndTransaction(t, c.dbAddCommand("CLIENTCERTIFICATE"));
        }
        catch(ConnectionClosedException e)
        {
            log(e);
            throw new DBProblem(e);
        }
        catch(ErrorMessageException e)
        {
            log(e);
            throw getASPLApplicationException(e);
        }
        finally
        {
            // Closes the connection whether the insert succeeded or threw; con is still null if
            // getDBConnection failed.
            if(con != null)
            {
                con.close();
            }
        }
    }
}
