/*
 * Stand-in for the engine's client library (not the original): a bean class without a constructor
 * that takes no arguments.
 */
package be.LORVAFEN.client.jsba;

public class ConstructorMissingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConstructorMissingException(String message) {
		super(message);
	}
}
