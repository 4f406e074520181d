/*
 * Stand-in for the engine's client library (not the original): something required (a key, a part of
 * a command text) is not there.
 */
package be.LORVAFEN.util;

public class NotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotFoundException(String message) {
		super(message);
	}
}
