/*
 * Stand-in for the engine's client library (not the original): a signed-in connection to the
 * engine's server port, on which transactions run one after the other. Closing it sends CLOSE;
 * the engine commits a transaction that is still open.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

public abstract class DBConnection implements AutoCloseable {

	private final Channel channel;

	private final String clientName;

	private DBTransaction current;

	DBConnection(Channel channel, String clientName) {
		this.channel = channel;
		this.clientName = clientName;
	}

	/**
	 * Starts a transaction for the user (BEGIN). A transaction of this connection that is still
	 * open is committed first.
	 *
	 * The user and the mode are sent; the other arguments have no effect in this stand-in.
	 *
	 * @param userID the user the transaction runs for
	 */
	public DBTransaction startTransaction(String userID, boolean ddlAllowed, String sessionName, byte[] payload, DDLCapture ddlCapture)
			throws ConnectionClosedException, ErrorMessageException {
		return begin(userID, TransactionMode.READWRITE);
	}

	public DBTransaction startTransaction(String userID, boolean ddlAllowed, String sessionName, byte[] payload, TransactionMode mode)
			throws ConnectionClosedException, ErrorMessageException {
		return begin(userID, mode);
	}

	public DBTransaction startTransaction(String userID, boolean ddlAllowed, String sessionName, byte[] payload, boolean write,
			TransactionMode mode) throws ConnectionClosedException, ErrorMessageException {
		return begin(userID, mode);
	}

	public DBTransaction startTransaction(String userID, boolean ddlAllowed, String sessionName, byte[] payload, boolean write,
			TransactionMode mode, DDLCapture ddlCapture, SnapShotIsolationMode snapShotIsolationMode)
			throws ConnectionClosedException, ErrorMessageException {
		return begin(userID, mode);
	}

	/**
	 * Starts a read-write transaction on behalf of the client itself.
	 */
	public DBTransaction startTransaction() throws ConnectionClosedException, ErrorMessageException {
		return begin(clientName, TransactionMode.READWRITE);
	}

	private DBTransaction begin(String userID, TransactionMode mode) throws ConnectionClosedException, ErrorMessageException {
		if (current != null && !current.isEnded()) {
			current.end(true);
		}
		channel.request("BEGIN", userID + '\n' + mode.name());
		return current = new DBTransaction(channel);
	}

	@Override
	public void close() {
		channel.close("CLOSE");
	}
}
