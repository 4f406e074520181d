/*
 * Stand-in for the presentation framework (not the original): a text is no value of a field's
 * domain type.
 */
package be.ASPL.presentationlayer;

public class InvalidAttributeValueException extends ASPLApplicationException {

	private static final long serialVersionUID = 1L;

	InvalidAttributeValueException(String text) {
		super("Invalid value: " + text);
	}
}
