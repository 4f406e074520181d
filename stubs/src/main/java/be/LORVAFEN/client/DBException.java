/*
 * Stand-in for the engine's client library (not the original): the engine refused a connection or a
 * monitor request, or could not be reached during one.
 */
package be.LORVAFEN.client;

public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
