/*
 * Stand-in for the engine's client library (not the original): relational expressions that cannot
 * be combined (see RelationProxy).
 */
package be.LORVAFEN.util;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
