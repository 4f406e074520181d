/*
 * Stand-in for the engine's client library (not the original): a bracket that is closed and never
 * opened.
 */
package be.LORVAFEN.util;

public class NoOpeningBracketException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoOpeningBracketException(String message) {
		super(message);
	}
}
