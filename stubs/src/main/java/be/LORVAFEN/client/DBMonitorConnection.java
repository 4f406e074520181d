/*
 * Stand-in for the engine's client library (not the original): a connection to the engine's
 * monitor port. A request is MONITOR "<userId>\n<command text>"; END closes.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.messages.CommunicationProtocolException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.Signer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

public final class DBMonitorConnection {

	private final Channel channel;

	/**
	 * Connects without signing in.
	 */
	public DBMonitorConnection(String host, int monitorPort) throws IOException, DBException, CommunicationProtocolException {
		this(host, monitorPort, Collections.emptySet(), "", null);
	}

	public DBMonitorConnection(String host, int monitorPort, Set<String> signingAlgorithmNames, String clientName, Signer signer)
			throws IOException, DBException, CommunicationProtocolException {
		channel = new Channel(host, monitorPort, clientName, signingAlgorithmNames, Collections.emptySet(), signer);
	}

	/**
	 * @param command a monitor command text, e.g. MEMORY or KILLCONNECTION CONNECTIONID(3)
	 * @param userID the user the command runs for
	 * @param resultFile no effect in this stand-in (no caller asks for one)
	 * @param end whether the connection ends after this command
	 * @return the relation the engine answered with, or null when it answered OK
	 * @throws DBException when the engine refuses the command or the connection breaks
	 */
	public Relation execCommand(String command, String userID, File resultFile, boolean end) throws DBException {
		try {
			return Channel.relationOf(channel.request("MONITOR", userID + '\n' + command));
		} catch (ErrorMessageException | ConnectionClosedException e) {
			throw new DBException(e.getMessage(), e);
		} finally {
			if (end) {
				end();
			}
		}
	}

	public Relation execCommand(ServerCommand command, String userID, File resultFile, boolean end) throws DBException {
		return execCommand(command.getCommandText(), userID, resultFile, end);
	}

	/**
	 * Ends the connection.
	 */
	public void end() {
		channel.close("END");
	}
}
