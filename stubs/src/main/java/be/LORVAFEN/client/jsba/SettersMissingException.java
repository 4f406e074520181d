/*
 * Stand-in for the engine's client library (not the original): a bean class without a
 * set<Attr>FromDB(String) setter for an attribute of the tuples it is made from.
 */
package be.LORVAFEN.client.jsba;

public class SettersMissingException extends Exception {

	private static final long serialVersionUID = 1L;

	public SettersMissingException(String message) {
		super(message);
	}
}
