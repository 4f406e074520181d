/*
 * Stand-in for the engine's client library (not the original): an update that cannot be one UPDATE
 * (for instance because the key changed) and must be a delete of the old state and an add of the
 * new.
 */
package be.LORVAFEN.client.jsba;

public class DeleteThenInsertRequiredException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeleteThenInsertRequiredException(String message) {
		super(message);
	}
}
