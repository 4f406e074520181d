/*
 * Provides the two lookups that IndexComponentManage and IndexComponentDelete use to find one
 * stored index component, either by relvar, index and attribute name or by relvar, index and
 * ordinal. Each lookup builds a RESTRICT query on the INDEXCOMPONENT relvar from the trimmed
 * input, runs it in a transaction that ends with the query, and maps the first result tuple to an
 * IndexAttribute. An empty result becomes NoSuchIndexComponentException, while database and
 * mapping errors are logged and rethrown as the web client's own exceptions. INDEXCOMPONENTSELECT
 * names the select presentation that the subclasses test against.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.IndexAttribute;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;
import lombok.SneakyThrows;

/**
 * Contains methods shared by {@link IndexComponentManage} and {@link IndexComponentDelete}.
 */
@Deprecated
public abstract class IndexComponentWebClientFunction extends LorvaFenWebClientFunction {

	// ****************************************
	// ********************************************************** CONSTRUCTOR(S)
	// ****************************************

	protected IndexComponentWebClientFunction() {
	}

	// ****************************************
	// ************************************* PACKAGE-LOCAL METHODS
	// ****************************************
	static final String INDEXCOMPONENTSELECT = "IndexComponentSelect";

	/**
	 * Names are trimmed before use, so input with surrounding blanks still matches. This lookup
	 * opens a READONLY transaction with snapshot isolation off, unlike the ordinal lookup, which
	 * uses the shorter startTransaction overload.
	 */
	@SneakyThrows
	IndexAttribute getAttributeNameComponent(final LorvaFenServerSession lorvafenServer, final StringValue wv_relvarName,
			final StringValue wv_indexName, final StringValue wv_attributeName) throws ASPLException {
		final String indexName = wv_indexName.getString().trim();
		final String attributeName = wv_attributeName.getString().trim();

		try {
			try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
				// Each user string passes through BracketParser.meta before being spliced in. For
				// index IX1, relvar R and attribute A, with m standing for the meta output, the
				// query reads
				// RESTRICT(INDEXCOMPONENT,AND(EQ(INDEXNAME,NAME(m(IX1))),AND(EQ(RELVARNAME,NAME(m(R))),EQ(EXPRESSION,STRING(m(A)))))).
				final Relation tuples = dbc
					.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()),
							SnapShotIsolationMode.OFF)
					.execQueryAndEndTransaction("RESTRICT(INDEXCOMPONENT," + "AND(EQ(INDEXNAME,NAME(" + BracketParser.meta(indexName) + "))," //
							+ "AND(EQ(RELVARNAME,NAME(" + BracketParser.meta(wv_relvarName.getString().trim()) + "))," //
							+ "EQ(EXPRESSION,STRING(" + BracketParser.meta(attributeName) + ")))))");

				// Checking the size first turns an empty result into a named error that carries
				// the attribute and index names, rather than a failure from next().
				if (tuples.size() < 1) throw new NoSuchIndexComponentException(attributeName, indexName);

				// Only the first mapped object is returned; if several tuples match, the others
				// are dropped.
				return DBObjectFactory.getObjectCollection(tuples, IndexAttribute.class).iterator().next();
			}
		} catch (final ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (final ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		} catch (final ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (final SettersMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (final ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}

	@SneakyThrows
	IndexAttribute getOrdinalComponent(final LorvaFenServerSession lorvafenServer, final StringValue wv_relvarName, final StringValue wv_indexName,
			final IntegerValue wv_ordinal) throws ASPLException {
		final String indexName = wv_indexName.getString().trim();
		// The ordinal goes into the query as a plain int literal, so 3 yields EQ(ORDINAL,INT(3))
		// and needs no meta wrapping.
		final int ordinal = wv_ordinal.getInteger();

		try {
			try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
				final DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
				final Relation tuples = startTransaction.execQueryAndEndTransaction("RESTRICT(INDEXCOMPONENT," + "AND(EQ(INDEXNAME,NAME(" + BracketParser.meta(indexName) + "))," //
						+ "AND(EQ(RELVARNAME,NAME(" + BracketParser.meta(wv_relvarName.getString().trim()) + "))," //
						+ "EQ(ORDINAL,INT(" + ordinal + ")))))");

				// An empty result raises the error variant that carries the ordinal instead of an
				// attribute name.
				if (tuples.size() < 1) throw new NoSuchIndexComponentException(ordinal, indexName);

				// As in the attribute lookup, the first mapped object is returned and any further
				// matches are ignored.
				return DBObjectFactory.getObjectCollection(tuples, IndexAttribute.class).iterator().next();
			}
		} catch (final ConnectionClosedException e) {
			// Error mapping mirrors getAttributeNameComponent, so both lookups surface the same
			// exception types to callers.
			log(e);
			throw new DBProblem(e);
		} catch (final ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		} catch (final ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (final SettersMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (final ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}

}
