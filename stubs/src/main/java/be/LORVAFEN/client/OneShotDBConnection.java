/*
 * Stand-in for the engine's client library (not the original): a DBConnection opened for the
 * requests of one page, closed when they are done.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.messages.CommunicationProtocolException;
import be.LORVAFEN.util.Signer;

import java.io.IOException;
import java.util.Set;

public final class OneShotDBConnection extends DBConnection {

	/**
	 * Connects to the server port and signs in.
	 *
	 * @param signingAlgorithmNames the signing algorithms offered, preferred first
	 * @param clientName the name the client signs in with
	 * @param cryptoAlgorithmNames the ciphers offered
	 * @param signer signs the engine's challenge
	 * @throws IOException when the engine cannot be reached
	 * @throws DBException when the engine refuses the sign-in
	 * @throws CommunicationProtocolException when the engine answers out of protocol
	 */
	public OneShotDBConnection(LorvaFenServer server, Set<String> signingAlgorithmNames, String clientName, Set<String> cryptoAlgorithmNames,
			Signer signer) throws IOException, DBException, CommunicationProtocolException {
		super(new Channel(server.getServer(), server.getPort(), clientName, signingAlgorithmNames, cryptoAlgorithmNames, signer), clientName);
	}
}
