/*
 * Stand-in for the engine's client library (not the original): a transaction on a DBConnection.
 * Queries go as QUERY (an ordering list as the suffix ",(A,B)" of the query text), commands as
 * COMMAND with their text; the ...AndEndTransaction forms then commit, or roll back when the
 * engine refused the request.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;

import java.util.List;

public final class DBTransaction {

	private final Channel channel;

	private boolean ended;

	DBTransaction(Channel channel) {
		this.channel = channel;
	}

	boolean isEnded() {
		return ended || channel.isClosed();
	}

	private void checkOpen() {
		if (ended) {
			throw new IllegalStateException("The transaction has ended");
		}
	}

	public Relation execQuery(String query) throws ConnectionClosedException, ErrorMessageException {
		checkOpen();
		Relation result = Channel.relationOf(channel.request("QUERY", query));
		if (result == null) {
			throw new ConnectionClosedException("The engine answered a query without a relation");
		}
		return result;
	}

	/**
	 * @param orderingAttributeNames the attributes the result is ordered by
	 */
	public Relation execQuery(String query, List<String> orderingAttributeNames) throws ConnectionClosedException, ErrorMessageException {
		return execQuery(orderingAttributeNames == null || orderingAttributeNames.isEmpty() ? query
				: query + ",(" + String.join(",", orderingAttributeNames) + ')');
	}

	/**
	 * @return the results in the order of the queries
	 */
	public Relation[] execQueries(String[] queries) throws ConnectionClosedException, ErrorMessageException {
		Relation[] results = new Relation[queries.length];
		for (int i = 0; i < queries.length; i++) {
			results[i] = execQuery(queries[i]);
		}
		return results;
	}

	/**
	 * @return the relation the engine answered the command with, or null when it answered OK
	 */
	public Relation execServerCommand(ServerCommand command) throws ConnectionClosedException, ErrorMessageException {
		checkOpen();
		return Channel.relationOf(channel.request("COMMAND", command.getCommandText()));
	}

	public Relation execQueryAndEndTransaction(String query) throws ConnectionClosedException, ErrorMessageException {
		return execQueryAndEndTransaction(query, null);
	}

	public Relation execQueryAndEndTransaction(String query, List<String> orderingAttributeNames)
			throws ConnectionClosedException, ErrorMessageException {
		try {
			Relation result = execQuery(query, orderingAttributeNames);
			end(true);
			return result;
		} finally {
			rollBackUnlessEnded();
		}
	}

	public Relation[] execQueriesAndEndTransaction(String... queries) throws ConnectionClosedException, ErrorMessageException {
		try {
			Relation[] results = execQueries(queries);
			end(true);
			return results;
		} finally {
			rollBackUnlessEnded();
		}
	}

	public Relation execServerCommandAndEndTransaction(ServerCommand command) throws ConnectionClosedException, ErrorMessageException {
		try {
			Relation result = execServerCommand(command);
			end(true);
			return result;
		} finally {
			rollBackUnlessEnded();
		}
	}

	/**
	 * Ends the transaction: COMMIT when commit holds, else ROLLBACK.
	 */
	public void end(boolean commit) throws ConnectionClosedException, ErrorMessageException {
		checkOpen();
		ended = true;
		channel.request(commit ? "COMMIT" : "ROLLBACK", "");
	}

	private void rollBackUnlessEnded() {
		if (!isEnded()) {
			try {
				end(false);
			} catch (ConnectionClosedException | ErrorMessageException e) {
				// the request already failed; that failure is the one reported
			}
		}
	}
}
