/*
 * Stand-in for the engine's client library (not the original): escaped text that cannot be
 * un-escaped.
 */
package be.LORVAFEN.util;

public class InvalidEscapedCharacterException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidEscapedCharacterException(String text) {
		super(text);
	}
}
