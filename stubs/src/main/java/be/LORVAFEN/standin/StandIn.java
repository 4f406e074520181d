/*
 * Stand-in for the engine (not the original): a small process that plays the relational DBMS
 * engine for the web client. It listens on a server port and a monitor port, speaks the frame
 * protocol of the client library stand-in (a header line "VERB <n>" and n bytes of UTF-8 payload),
 * holds the catalog relvars in memory (Database) and answers monitor requests (Monitor). One thread
 * serves each connection.
 *
 * Start: java -cp target/classes be.LORVAFEN.standin.StandIn [--port 50000] [--monitor-port 50002]
 * [--backup standin-backup.txt]
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.client.Frame;
import be.LORVAFEN.typeimplementations.Relation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public final class StandIn implements Closeable {

	/** An open connection on the server or the monitor port */
	static final class Session {
		final long id;
		final Socket socket;
		final boolean monitor;
		/** the user of the current or last transaction */
		volatile String userId = "";
		/** the open transaction, or null */
		volatile Database.Transaction transaction;

		Session(long id, Socket socket, boolean monitor) {
			this.id = id;
			this.socket = socket;
			this.monitor = monitor;
		}
	}

	private final int requestedServerPort, requestedMonitorPort;

	final Path backupFile;

	final Database database;

	/** the open connections by id */
	final Map<Long, Session> sessions = new ConcurrentHashMap<>();

	private final AtomicLong nextConnectionId = new AtomicLong(1);

	private final CountDownLatch closed = new CountDownLatch(1);

	private final Monitor monitor = new Monitor(this);

	private ServerSocket serverSocket, monitorSocket;

	/** the threads that accept connections on the two ports */
	private final List<Thread> acceptors = new ArrayList<>();

	private volatile boolean shuttingDown;

	/**
	 * @param serverPort the port for queries and commands, 0 for a free one
	 * @param monitorPort the port for monitor requests, 0 for a free one
	 * @param backupFile the file the database is backed up to
	 * @throws IOException when the catalog data file cannot be read
	 */
	public StandIn(int serverPort, int monitorPort, Path backupFile) throws IOException {
		this.requestedServerPort = serverPort;
		this.requestedMonitorPort = monitorPort;
		this.backupFile = backupFile;
		try {
			this.database = new Database(Catalog.load());
		} catch (be.LORVAFEN.typeimplementations.InvalidValueException e) {
			throw new IOException("The catalog data file is invalid: " + e.getMessage(), e);
		}
	}

	/** opens both ports and starts accepting connections */
	public void start() throws IOException {
		serverSocket = new ServerSocket(requestedServerPort);
		monitorSocket = new ServerSocket(requestedMonitorPort);
		accept(serverSocket, false);
		accept(monitorSocket, true);
	}

	public int getServerPort() {
		return serverSocket.getLocalPort();
	}

	public int getMonitorPort() {
		return monitorSocket.getLocalPort();
	}

	/**
	 * closes both ports, waits until their threads stop accepting (a connection may still be
	 * accepted until then), and closes every open connection
	 */
	@Override
	public void close() {
		for (Closeable c : new Closeable[] { serverSocket, monitorSocket }) {
			closeQuietly(c);
		}
		for (Thread t : acceptors) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		sessions.values().forEach(s -> closeQuietly(s.socket));
		closed.countDown();
	}

	/**
	 * Stops listening at once (monitor request SHUTDOWN); the rest closes when the monitor
	 * connection that asked ends.
	 */
	void shutDown() {
		shuttingDown = true;
		closeQuietly(serverSocket);
		closeQuietly(monitorSocket);
	}

	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	public static void main(String[] args) throws Exception {
		int port = 50000, monitorPort = 50002;
		Path backup = Paths.get("standin-backup.txt");
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--port":
				port = Integer.parseInt(args[i + 1]);
				break;
			case "--monitor-port":
				monitorPort = Integer.parseInt(args[i + 1]);
				break;
			case "--backup":
				backup = Paths.get(args[i + 1]);
				break;
			default:
				throw new IllegalArgumentException("Unknown option " + args[i] + "; use --port, --monitor-port and --backup");
			}
		}
		StandIn standIn = new StandIn(port, monitorPort, backup);
		standIn.start();
		System.out.println("Engine stand-in listening on port " + standIn.getServerPort() + ", monitor port " + standIn.getMonitorPort());
		standIn.closed.await();
	}

	private void accept(ServerSocket socket, boolean monitorPort) {
		Thread t = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Session s = new Session(nextConnectionId.getAndIncrement(), socket.accept(), monitorPort);
					sessions.put(s.id, s);
					Thread worker = new Thread(() -> serve(s), "standin-connection-" + s.id);
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					// the port was closed
				}
			}
		}, "standin-accept-" + (monitorPort ? "monitor" : "server"));
		t.setDaemon(true);
		acceptors.add(t);
		t.start();
	}

	// ---------------------------------------------------------------- connections

	private void serve(Session s) {
		try (Socket socket = s.socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			if (!handshake(s, in, out)) {
				return;
			}
			for (Frame f = Frame.read(in); f != null; f = Frame.read(in)) {
				if (f.verb.equals(s.monitor ? "END" : "CLOSE")) {
					return;
				}
				try {
					Relation result = s.monitor ? monitorRequest(f) : serverRequest(s, f);
					if (result == null) {
						Frame.write(out, "OK", "");
					} else {
						Frame.write(out, "RELATION", result.printValueEscapedWithTypeNames());
					}
				} catch (EngineException e) {
					Frame.write(out, "ERROR", e.typeId + "\n" + e.errorNumber + "\n" + e.getMessage());
				} catch (RuntimeException e) {
					Frame.write(out, "ERROR", EngineException.INTERNAL + "\n0\n" + e);
				}
			}
		} catch (IOException e) {
			// the connection broke
		} finally {
			// a transaction left open is committed: its writes are kept
			Database.Transaction tx = s.transaction;
			if (tx != null) {
				database.commit(tx);
				s.transaction = null;
			}
			sessions.remove(s.id);
			if (s.monitor && shuttingDown) {
				close();
			}
		}
	}

	/**
	 * CONNECT "<client>\n<signing algorithms>\n<crypto algorithms>"; when signing algorithms are offered
	 * the client signs a CHALLENGE (any signature is accepted); then WELCOME "<connection id>".
	 */
	private boolean handshake(Session s, InputStream in, OutputStream out) throws IOException {
		Frame connect = Frame.read(in);
		if (connect == null || !connect.verb.equals("CONNECT")) {
			return false;
		}
		String[] parts = connect.payload.split("\n", -1);
		String algorithms = parts.length > 1 ? parts[1].trim() : "";
		if (!algorithms.isEmpty()) {
			byte[] challenge = new byte[20];
			new SecureRandom().nextBytes(challenge);
			Frame.write(out, "CHALLENGE", algorithms.split(",")[0].trim() + "\n" + Base64.getEncoder().encodeToString(challenge));
			Frame signature = Frame.read(in);
			if (signature == null || !signature.verb.equals("SIGNATURE")) {
				return false;
			}
		}
		Frame.write(out, "WELCOME", Long.toString(s.id));
		return true;
	}

	private Relation serverRequest(Session s, Frame f) throws EngineException {
		Database.Transaction tx = s.transaction;
		switch (f.verb) {
		case "BEGIN":
			if (tx != null) {
				// a transaction not ended is committed, as when its connection closes
				database.commit(tx);
			}
			String[] parts = f.payload.split("\n", -1);
			s.userId = parts[0].trim();
			s.transaction = new Database.Transaction(s.id, s.userId, parts.length > 1 && parts[1].trim().equals("READONLY"));
			return null;
		case "QUERY":
			return database.query(f.payload, open(tx));
		case "COMMAND":
			database.execute(f.payload, open(tx));
			return null;
		case "COMMIT":
		case "ROLLBACK":
			if (f.verb.equals("COMMIT")) {
				database.commit(open(tx));
			} else {
				database.rollback(open(tx));
			}
			s.transaction = null;
			return null;
		default:
			throw new EngineException(EngineException.INVALID_REQUEST, "Unknown request " + f.verb);
		}
	}

	private static Database.Transaction open(Database.Transaction tx) throws EngineException {
		if (tx == null) {
			throw new EngineException(EngineException.INVALID_REQUEST, "No transaction is open: BEGIN first");
		}
		return tx;
	}

	private Relation monitorRequest(Frame f) throws EngineException {
		if (!f.verb.equals("MONITOR")) {
			throw new EngineException(EngineException.INVALID_REQUEST, "Unknown monitor request " + f.verb);
		}
		// the payload is "<userId>\n<command text>"; the monitor does not need the user
		return monitor.execute(f.payload.substring(f.payload.indexOf('\n') + 1).trim());
	}
}
