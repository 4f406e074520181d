/*
 * Stand-in for the presentation framework (not the original): nothing is kept in the function
 * context under the key asked for.
 */
package be.ASPL.presentationlayer;

public class NotFoundException extends ASPLException {

	private static final long serialVersionUID = 1L;

	NotFoundException(String key) {
		super("Not found in the function context: " + key);
	}
}
