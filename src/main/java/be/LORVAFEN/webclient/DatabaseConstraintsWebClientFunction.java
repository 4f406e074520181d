/*
 * Looks up a database constraint by its error code and returns it paired with its check rows. One
 * transaction runs two queries: the constraint left-joined with its message text and restricted to
 * the error code, and the constraint check rows with that error code. The first result becomes a
 * DatabaseConstraint object; the second relation is returned raw. Every failure is logged and
 * rethrown as one of the declared web-client exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DatabaseConstraint;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyReadOnlyEntry;

public abstract class DatabaseConstraintsWebClientFunction extends LorvaFenWebClientFunction
{
	final MyReadOnlyEntry<DatabaseConstraint,Relation> getDatabaseConstraint(LorvaFenServerSession lorvafenServer,long wv_errorCode) throws NoConnectionException,DatabaseConstraintNotFoundException,DBProblem,ASPLApplicationException,IllDefinedDBInterfaceClassException
	{
		try(DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
		{
			// The error code is a long, so it is embedded as a literal inside LONG(...);
			// relations[0] and relations[1] follow the order of the two query strings.
			Relation[] relations = dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())).execQueriesAndEndTransaction(
					"RESTRICT(LEFTJOIN(DATABASECONSTRAINT,CONSTRAINTMESSAGETEXT,CONSTRAINTMESSAGETEXT(STRING())),EQ(ERRORCODE,LONG("+wv_errorCode+")))",
					"RESTRICT(DATABASECONSTRAINTCHECK,EQ(ERRORCODE,LONG("+wv_errorCode+")))");
			
			if (relations[0].size() < 1)
				throw new DatabaseConstraintNotFoundException(wv_errorCode);
	
			// If several rows match, only the first object the collection's iterator yields is
			// used; the check relation is returned as it is and may be empty.
			return new MyReadOnlyEntry<DatabaseConstraint,Relation>(DBObjectFactory.getObjectCollection(relations[0], DatabaseConstraint.class).iterator().next(),relations[1]);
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
		catch (ConstructorMissingException e)
		{
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
		catch (SettersMissingException e)
		{
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
		catch (ClassDoesNotImplementDBObjectException e)
		{
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}
}
