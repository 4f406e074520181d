/*
 * Stand-in for the engine's client library (not the original): a class asked of DBObjectFactory
 * that is no DBObject.
 */
package be.LORVAFEN.client.jsba;

public class ClassDoesNotImplementDBObjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClassDoesNotImplementDBObjectException(String message) {
		super(message);
	}
}
