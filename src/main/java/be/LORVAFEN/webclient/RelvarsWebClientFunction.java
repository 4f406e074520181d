package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.Relvar;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

/**
 * Common "super class" of all relvars web client functions
 */
public abstract class RelvarsWebClientFunction extends LorvaFenWebClientFunction 
{
	/**
	 * Gets a Relvar object from an LorvaFenServerSession
	 * @param lorvaFenServer The invoked LorvaFenServerSession
	 * @return A Relvar object wrapping the corresponding relvar definition
	 * @throws NoConnectionException No connection was possible to the SIRA_PRISE engine
	 * @throws NoSuchRelvarException The relvar name that was received as the "RELVARNAME" Presentation value does not match any relvar
	 * @throws DBProblem A (non-logical) problem occurred when trying to execute the request
	 * @throws ASPLApplicationException When an error message was received from the engine
	 * (such message is propagated to and translated in the ASPL context)
	 * @throws IllDefinedDBInterfaceClassException 
	 * 		Precondition: The generated Relvar object's class does not implement DBObject or does not define the necessary constructor or setters      			  
     *      Postcondition: An IllDefinedDBInterfaceClassException was thrown
	 */
	final Relvar getRelvar(final LorvaFenServerSession lorvaFenServer) 
	    throws NoConnectionException, NoSuchRelvarException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException
	{
	    try
	    {
	        try (final DBConnection dbc = getDBConnection(lorvaFenServer.getServer()))
	        {
	            final String relvarName = ((StringValue)getPresentationValue("RELVARNAME")).getString().trim();
	            final Relation 
	                rsp = 
	                    dbc.
	                        startTransaction
	                        (
                                getUserData().getUserID(),
                                true, 
                                "",
                                new byte[] {},
                                true, 
                                TransactionMode.READONLY,
	                            DDLCapture.getDDLCapture(isDDLCapture()),
	                            SnapShotIsolationMode.OFF
	                        ).
	                        execQueryAndEndTransaction
	                        ("RESTRICT(RELVAR,EQ(RELVARNAME,NAME(" + BracketParser.meta(relvarName) + ")))");
	            if (rsp.size() == 0)
	            {
	                throw (new NoSuchRelvarException(relvarName));
	            }
	            return ((Relvar)DBObjectFactory.getObjectCollection(rsp, Relvar.class).iterator().next());
	        }
	    }
	    catch (final ConnectionClosedException ex)
	    {
            log(ex);
            throw (new DBProblem(ex));
	    }
	    catch (final ErrorMessageException ex)
    	{
    	    log(ex);
            throw getASPLApplicationException(ex);  
    	}
	    catch (final ConstructorMissingException ex)
	    {
	        log(ex);
	        throw (new IllDefinedDBInterfaceClassException(ex));
	    }
	    catch (final SettersMissingException ex)
	    {
	        log(ex);
	        throw (new IllDefinedDBInterfaceClassException(ex));
	    }
	    catch (final ClassDoesNotImplementDBObjectException ex)
	    {
	        log(ex);
	        throw (new IllDefinedDBInterfaceClassException(ex));
	    }
	}
}
