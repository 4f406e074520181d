package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.Client;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

/**
 * <p>
 * Title: ClientsWebClientFunction
 * </p>
 *
 * <p>
 * Description: Superclass of all web client functions that refer to the clients
 * relation
 * </p>
 */
public abstract class ClientsWebClientFunction extends LorvaFenWebClientFunction
{

    /**
	 * Get client from DB
	 * @param lorvafenServer LORVAFEN server session
	 * @return client
	 * @throws NoConnectionException if LORVAFEN server is not accessible
	 * @throws DBProblem in case of DB problem
	 * @throws ClientNotFoundException if client is not found
	 * @throws ASPLApplicationException in case of generic ASPL application exception
	 * @throws IllDefinedDBInterfaceClassException if dbinterface class is ill-definced
	 */
    Client getClient(LorvaFenServerSession lorvafenServer)
			throws NoConnectionException, ClientNotFoundException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException
	{
        String clientID = ((StringValue)getPresentationValue("CLIENTID")).getString().trim();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
		{
			Relation clientRel = dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],true,TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF).execQueryAndEndTransaction(
				"RESTRICT(CLIENT,EQ(CLIENTID,NAME("+BracketParser.meta(clientID)+")))"
			);
			if (clientRel.size() < 1) throw new ClientNotFoundException(clientID);
			return DBObjectFactory.getObjectCollection(clientRel,Client.class).iterator().next();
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
		catch(ConstructorMissingException | SettersMissingException | ClassDoesNotImplementDBObjectException e)
        {
			log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
	}
	
}
