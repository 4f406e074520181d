/*
 * Stand-in for the engine's client library (not the original): a name that is not followed by a
 * bracketed value.
 */
package be.LORVAFEN.util;

public class NoValueCorrespondingToNameException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoValueCorrespondingToNameException(String message) {
		super(message);
	}
}
