/*
 * Stand-in for the engine's client library (not the original): a command text with an unknown verb
 * or a malformed structure.
 */
package be.LORVAFEN.client;

public class IllegalServerCommandException extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalServerCommandException(String message) {
		super(message);
	}
}
