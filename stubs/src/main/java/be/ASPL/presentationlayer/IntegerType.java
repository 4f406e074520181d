/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: an
 * integer.
 */
package be.ASPL.presentationlayer;

public class IntegerType {

	/**
	 * @param text decimal text
	 * @return its value
	 * @throws InvalidAttributeValueException when the text is no integer
	 */
	public static IntegerValue fromString(String text) throws InvalidAttributeValueException {
		try {
			return new IntegerValue(Integer.parseInt(text.trim()));
		} catch (NumberFormatException e) {
			throw new InvalidAttributeValueException(text);
		}
	}
}
