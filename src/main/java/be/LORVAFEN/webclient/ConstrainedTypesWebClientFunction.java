/*
 * Base for web client functions that need a constrained type looked up by the name the user typed.
 * getConstrainedType reads TYPENAME from the current presentation, runs one read-only query
 * against the session's server, and maps the first matching tuple to a ConstrainedType.
 * Client-library failures are logged and rethrown as the web client's application exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstrainedType;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;
import lombok.SneakyThrows;

public abstract class ConstrainedTypesWebClientFunction extends TypesWebClientFunction {

	/**
	 * SneakyThrows lets any checked exception not covered by the catches or the throws clause
	 * propagate unchanged.
	 */
	@SneakyThrows
	ConstrainedType getConstrainedType(LorvaFenServerSession lorvafenServer) throws NoConnectionException,
			ConstrainedTypeNotFoundException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException {

		ConstrainedType type;
		// Surrounding whitespace is stripped, so " T1 " is looked up as T1.
		String typeName = ((StringValue) getPresentationValue("TYPENAME")).getString().trim();

		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			// typeName is placed verbatim inside NAME(...) in the query text; the transaction is
			// read-only with snapshot isolation off, and ends as soon as the query returns.
			Relation tuples = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true,
					TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF)
					.execQueryAndEndTransaction(
							"RESTRICT(CONSTRAINEDTYPE,EQ(TYPENAME,NAME(" + typeName + ")))");
			// An empty result means no type has that name, and the error carries the trimmed name.
			if (tuples.size() < 1) {
				throw new ConstrainedTypeNotFoundException(typeName);
			}
			// Only the first mapped object is kept; any further tuples are ignored.
			type = (ConstrainedType) DBObjectFactory
					.getObjectCollection(tuples, ConstrainedType.class).iterator()
					.next();
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		} catch (ConstructorMissingException e) {
			// All three mapping failures from DBObjectFactory end up as
			// IllDefinedDBInterfaceClassException.
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (SettersMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
		return type;
	}
}
