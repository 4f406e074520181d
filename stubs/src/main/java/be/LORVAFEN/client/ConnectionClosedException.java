/*
 * Stand-in for the engine's client library (not the original): the connection to the engine broke,
 * or the engine's answer could not be read.
 */
package be.LORVAFEN.client;

public class ConnectionClosedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionClosedException(String message) {
		super(message);
	}

	public ConnectionClosedException(String message, Throwable cause) {
		super(message, cause);
	}
}
