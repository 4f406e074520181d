/*
 * Stand-in for the engine's client library (not the original): one TCP connection to the engine,
 * exchanging Frames. Opening it signs in: CONNECT, CHALLENGE, SIGNATURE, WELCOME (or WELCOME at
 * once when no signing algorithm is offered).
 */
package be.LORVAFEN.client;

import be.LORVAFEN.messages.CommunicationProtocolException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.messages.ServerErrorMessage;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.NotFoundException;
import be.LORVAFEN.util.Signer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.Base64;
import java.util.Set;

final class Channel {

	private final Socket socket;

	private final InputStream in;

	private final OutputStream out;

	/**
	 * Connects and signs in.
	 *
	 * @throws IOException when nothing listens at host:port, or the connection breaks
	 * @throws DBException when the engine refuses the sign-in, or the challenge cannot be signed
	 * @throws CommunicationProtocolException when the engine answers out of protocol
	 */
	Channel(String host, int port, String clientName, Set<String> signingAlgorithms, Set<String> cryptoAlgorithms, Signer signer)
			throws IOException, DBException, CommunicationProtocolException {
		socket = new Socket(host, port);
		try {
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());
			send("CONNECT", clientName + '\n' + String.join(",", signingAlgorithms) + '\n' + String.join(",", cryptoAlgorithms));
			Frame answer = receive();
			if (answer.verb.equals("CHALLENGE")) {
				String[] challenge = answer.payload.split("\n", 2);
				if (challenge.length < 2 || signer == null) {
					throw new CommunicationProtocolException("Unexpected challenge: " + answer.payload);
				}
				try {
					send("SIGNATURE", Base64.getEncoder().encodeToString(
							signer.sign(Signature.getInstance(challenge[0]), Base64.getDecoder().decode(challenge[1].trim()))));
				} catch (GeneralSecurityException | NotFoundException | IllegalArgumentException e) {
					throw new DBException("Cannot sign the challenge with " + challenge[0] + ": " + e.getMessage(), e);
				}
				answer = receive();
			}
			if (answer.verb.equals("ERROR")) {
				throw new DBException("Sign-in refused: " + answer.payload);
			}
			if (!answer.verb.equals("WELCOME")) {
				throw new CommunicationProtocolException("WELCOME expected, got " + answer.verb);
			}
		} catch (IOException | DBException | CommunicationProtocolException | RuntimeException e) {
			close();
			throw e;
		}
	}

	private void send(String verb, String payload) throws IOException {
		Frame.write(out, verb, payload);
	}

	private Frame receive() throws IOException, CommunicationProtocolException {
		try {
			Frame frame = Frame.read(in);
			if (frame == null) {
				throw new EOFException("The engine closed the connection");
			}
			return frame;
		} catch (ProtocolException e) {
			throw new CommunicationProtocolException(e.getMessage());
		}
	}

	/**
	 * Sends a request and reads its answer; a broken connection is closed.
	 *
	 * @return the answer, RELATION or OK (or another verb the caller checks)
	 * @throws ConnectionClosedException when the connection breaks or the answer is out of protocol
	 * @throws ErrorMessageException when the engine answers ERROR
	 */
	Frame request(String verb, String payload) throws ConnectionClosedException, ErrorMessageException {
		if (socket.isClosed()) {
			throw new ConnectionClosedException("The connection to the engine is closed");
		}
		Frame answer;
		try {
			send(verb, payload);
			answer = receive();
		} catch (IOException | CommunicationProtocolException e) {
			close();
			throw new ConnectionClosedException("Connection to the engine lost: " + e.getMessage(), e);
		}
		if (answer.verb.equals("ERROR")) {
			throw new ErrorMessageException(parseError(answer.payload));
		}
		return answer;
	}

	/**
	 * @return the relation of a RELATION answer, null for OK
	 */
	static Relation relationOf(Frame answer) throws ConnectionClosedException {
		try {
			switch (answer.verb) {
			case "RELATION":
				return Relation.parse(answer.payload);
			case "OK":
				return null;
			default:
				throw new ConnectionClosedException("Unexpected answer " + answer.verb);
			}
		} catch (InvalidValueException e) {
			throw new ConnectionClosedException("Unreadable relation from the engine: " + e.getMessage(), e);
		}
	}

	/**
	 * @param payload "<messageTypeId>\n<errorNumber>\n<message text>"
	 */
	private static ServerErrorMessage parseError(String payload) {
		String[] parts = payload.split("\n", 3);
		try {
			return new ServerErrorMessage(Integer.parseInt(parts[0].trim()), Long.parseLong(parts[1].trim()), parts.length > 2 ? parts[2] : "");
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return new ServerErrorMessage(0, 0, payload);
		}
	}

	boolean isClosed() {
		return socket.isClosed();
	}

	/**
	 * Sends the closing verb (if the connection still stands) and closes the socket.
	 */
	void close(String verb) {
		if (!socket.isClosed()) {
			try {
				send(verb, "");
			} catch (IOException e) {
				// the connection is closed below anyway
			}
		}
		close();
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
