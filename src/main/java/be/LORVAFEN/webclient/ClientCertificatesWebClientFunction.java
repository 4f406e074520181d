/*
 * Shared base for the certificate delete and manage functions, supplying the lookup that both run
 * when the select screen is submitted. It reads the client ID and algorithm from the current
 * presentation, queries CLIENTCERTIFICATE in a read-only transaction, and maps the first matching
 * tuple to a ClientCertificate. The callers then keep that object in the function context.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ClientCertificate;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

public abstract class ClientCertificatesWebClientFunction extends LorvaFenWebClientFunction
{
    /**
     *  Retrieve the selected ClientCertificate from the database
     */
    ClientCertificate getClientCertificate(LorvaFenServerSession lorvafenServer) throws NoConnectionException, ClientNotFoundException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException
    {
        // Both keys are trimmed, so " C1 " and "C1" select the same row.
        String clientID = ((StringValue) getPresentationValue("CLIENTID")).getString().trim();
        String algorithm = ((StringValue) getPresentationValue("ALGORITHM")).getString().trim();
        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
        {
            // The restriction matches on both key columns, each value passed through
            // BracketParser.meta before it is embedded in NAME(...). ClientCertificatesDelete
            // builds the same expression for its unassert, so the two must stay in step.
            Relation tuples = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF)
                                 .execQueryAndEndTransaction(new StringBuilder().append("RESTRICT(CLIENTCERTIFICATE,AND(EQ(ALGORITHM,NAME(").append(BracketParser.meta(algorithm)).append(")),EQ(").append("CLIENTID").append(",NAME(").append(BracketParser.meta(clientID)).append("))))").toString());
            // An empty result becomes a not-found error rather than a null return, so callers can
            // use the result directly.
            if (tuples.size() < 1)
                throw new ClientCertificateNotFoundException(clientID, algorithm);
            // If several tuples match, only the first object the collection's iterator yields is
            // returned.
            return (ClientCertificate) DBObjectFactory.getObjectCollection(tuples,ClientCertificate.class).iterator().next();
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
        catch (ConstructorMissingException cme)
        {
            // All three object-mapping failures are logged and rethrown as
            // IllDefinedDBInterfaceClassException.
            log(cme);
            throw new IllDefinedDBInterfaceClassException(cme);
        }
        catch (SettersMissingException sme)
        {
            log(sme);
            throw new IllDefinedDBInterfaceClassException(sme);
        }
        catch (ClassDoesNotImplementDBObjectException cdndbe)
        {
            log(cdndbe);
            throw new IllDefinedDBInterfaceClassException(cdndbe);
        }
    }

}//end of class
