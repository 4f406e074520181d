/*
 * Stand-in for the engine's client library (not the original): text that is no value of the type
 * it should denote.
 */
package be.LORVAFEN.typeimplementations;

public class InvalidValueException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidValueException(String message) {
		super(message);
	}
}
