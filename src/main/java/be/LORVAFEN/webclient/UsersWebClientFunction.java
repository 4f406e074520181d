/*
 * Shared base for the user functions, supplying getUser, which loads one User record by ID from a
 * server session. It opens a connection, runs a RESTRICT query on the USER relation in a
 * transaction, and maps the resulting tuples to User objects through DBObjectFactory. Each failure
 * is logged and rethrown as one of the exceptions in its signature.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.User;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

abstract class UsersWebClientFunction extends LorvaFenWebClientFunction {

	// //////////////////////////////////////////////////////////////////////////////////
	// Common functions //
	// //////////////////////////////////////////////////////////////////////////////////
	    
    final User getUser
    (
    		LorvaFenServerSession lorvafenServer,
    		String userID
    ) 
    		throws
    		NoConnectionException,
    		UserNotFoundException,
    		DBProblem,
    		ASPLApplicationException,
    		IllDefinedDBInterfaceClassException
    {
    			Relation rsp;
    			// Try-with-resources closes the connection on every exit, including the return and
    			// each rethrow.
    			try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
    				rsp = dbc.startTransaction
    						(
    								this.getUserData().getUserID(),
    								true,
    								"",
    								new byte[0],
    							DDLCapture.getDDLCapture(isDDLCapture())
    						).
    						execQuery("RESTRICT(USER,EQ(USERID,NAME("+BracketParser.meta(userID)+")))");
    				
            	// An empty result means no user has this ID, and the ID is carried in the
            	// exception.
            	if (rsp.size()< 1) {
            		throw new UserNotFoundException(userID);
            	}
            	else {
            		// Only the first object yielded by the collection's iterator is returned.
            		return 
            				DBObjectFactory.
            					getObjectCollection
            						(	rsp,
            							User.class
            						).iterator().next();
            	}
            }
            catch (ConnectionClosedException e) {
                this.log(e);
                throw new DBProblem(e);
            }
            catch (ErrorMessageException e) {
                this.log(e);
                throw getASPLApplicationException(e);
            } catch (ConstructorMissingException e) {
                this.log(e);
                throw new IllDefinedDBInterfaceClassException(e);
            } catch (SettersMissingException e) {
                log(e);
                throw new IllDefinedDBInterfaceClassException(e);
            } catch (ClassDoesNotImplementDBObjectException e) {
                log(e);
                throw new IllDefinedDBInterfaceClassException(e);
            }
    }
}
