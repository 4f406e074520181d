/*
 * Shared base for web functions that work on one attribute of one relvar. getRelvarAttribute reads
 * the relvar and attribute names from the presentation, queries the RELVARATTRIBUTE relation for
 * the matching tuple over a fresh connection, and maps the result to a RelvarAttribute. Client and
 * mapping failures are logged and rethrown as the web layer's own exception types.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.RelvarAttribute;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

public abstract class RelvarAttributesWebClientFunction extends LorvaFenWebClientFunction
{
	/**
	 * Final, so subclasses call it but cannot replace it; both names come from presentation fields
	 * cast to StringValue, so those fields must hold strings.
	 */
	final RelvarAttribute getRelvarAttribute(LorvaFenServerSession lorvafenServer)
		throws NoConnectionException, NoSuchRelvarAttributeException, DBProblem, ASPLApplicationException
	{
		String relvarName = ((StringValue)getPresentationValue("RELVARNAME")).getString();
		String attributeName = ((StringValue)getPresentationValue("ATTRIBUTENAME")).getString();
		// Try-with-resources closes the connection on every path, including each rethrown
		// exception.
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
		{
			// For relvar R and attribute A, the query becomes
			// RESTRICT(RELVARATTRIBUTE,AND(EQ(ATTRIBUTENAME,NAME(A)),EQ(RELVARNAME,NAME(R)))),
			// keeping only tuples that match both names.
			Relation rsp = dbc.startTransaction(getUserData().getUserID(),
											true,
											"",
											new byte[0],
											DDLCapture.getDDLCapture(isDDLCapture()))
							.execQuery("RESTRICT(RELVARATTRIBUTE,AND(EQ(ATTRIBUTENAME,NAME("+attributeName+")),EQ(RELVARNAME,NAME("+relvarName+"))))");
			// An empty result means there is no such attribute; checking here keeps
			// iterator().next() below from failing on an empty collection.
			if (rsp.size() == 0)
				throw new NoSuchRelvarAttributeException(relvarName, attributeName);
			// Only the first mapped object is returned; any further matching tuples are ignored.
			return (RelvarAttribute)DBObjectFactory.getObjectCollection(rsp, RelvarAttribute.class)
										.iterator()
										.next();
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
			// The three mapping exceptions all mean RelvarAttribute does not fit what
			// DBObjectFactory needs, so each becomes IllDefinedDBInterfaceClassException.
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
