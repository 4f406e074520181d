/*
 * Stand-in for the engine's client library (not the original): an update command was asked of a
 * bean whose state did not change.
 */
package be.LORVAFEN.client;

public class NoUpdatesException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoUpdatesException(String message) {
		super(message);
	}
}
