/*
 * Stand-in for the engine's client library (not the original): the engine answered what the wire
 * protocol does not allow at that point.
 */
package be.LORVAFEN.messages;

public class CommunicationProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommunicationProtocolException(String message) {
		super(message);
	}
}
