/*
 * Stand-in for the engine's client library (not the original): a bracket that is opened and never
 * closed.
 */
package be.LORVAFEN.util;

public class NoClosingBracketException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoClosingBracketException(String message) {
		super(message);
	}
}
