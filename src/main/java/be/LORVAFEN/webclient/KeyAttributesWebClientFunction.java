/*
 * Supplies subclasses with a shared lookup of one key attribute. It reads the ERRORCODE and
 * ATTRIBUTENAME presentation values, opens a connection to the session's server, and runs a
 * read-only RESTRICT query on the KEYATTRIBUTE relvar that matches both values. It then maps the
 * first resulting tuple to a KeyAttribute. Database and mapping failures are logged and rethrown
 * as the web client's own exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.KeyAttribute;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

public abstract class KeyAttributesWebClientFunction extends LorvaFenWebClientFunction {
	
	/**
	 * DB interaction utility method to find a key attribute with given constraint error code and attribute name.
	 * 
	 * @param lorvafenServer
	 * @return the key attribute found
	 * @throws ASPLApplicationException 
	 * @throws DBProblem 
	 */
	final KeyAttribute getKeyAttribute(LorvaFenServerSession lorvafenServer) throws NoConnectionException, KeyAttributeNotFoundException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException {
		// Both values are cast and used directly, so the calling presentation must define
		// ERRORCODE as a long integer and ATTRIBUTENAME as a string, and both must be filled.
		final long errorCode = ((LongIntegerValue)getPresentationValue("ERRORCODE")).getLonginteger();
		final String attributeName = ((StringValue)getPresentationValue("ATTRIBUTENAME")).getString();
		try(DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			// The expression tests ERRORCODE against a LONG literal and ATTRIBUTENAME against a
			// NAME literal; for code 42 and name ID it reads
			// RESTRICT(KEYATTRIBUTE,AND(EQ(ERRORCODE,LONG(42)),EQ(ATTRIBUTENAME,NAME(ID)))).
			final Relation rsp = 
					dbc.startTransaction(getUserData().getUserID(),
								true,
								"", 
								new byte[0],
								true, 
								TransactionMode.READONLY, 
								DDLCapture.getDDLCapture(isDDLCapture()),
								SnapShotIsolationMode.OFF).
							execQuery("RESTRICT(" + "KEYATTRIBUTE" + 
										",AND(EQ(" + "ERRORCODE" +
												",LONG(" + errorCode + "))," +
											"EQ(" + "ATTRIBUTENAME" +
												",NAME(" + attributeName + "))))");
			// An empty result is reported as KeyAttributeNotFoundException carrying the name and
			// code, so next() below is only reached when at least one tuple exists.
			if (rsp.size() == 0) throw new KeyAttributeNotFoundException(attributeName, errorCode);
			// Only the first mapped object is returned; the three mapping exceptions caught below
			// all become IllDefinedDBInterfaceClassException.
			return DBObjectFactory.getObjectCollection(rsp, KeyAttribute.class).iterator().next();
		} catch (ConnectionClosedException e) {
			log(e);
			// A closed connection reaches callers as DBProblem, while server error messages are
			// converted to an application exception.
			throw new DBProblem(e);
		} catch(ErrorMessageException ex) {
			log(ex);
			throw getASPLApplicationException(ex);
		} catch (ConstructorMissingException e) {
			log(e);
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
