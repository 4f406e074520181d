/*
 * Stand-in for the presentation framework (not the original): the domain type of a field whose
 * values are named entries, numbered from 1 in the order given.
 */
package be.ASPL.presentationlayer;

public class NumberedEnumerationType {

	private final String[] names;

	public NumberedEnumerationType(String[] names) {
		this.names = names;
	}

	/**
	 * @param number an entry's number (from 1)
	 * @return the entry's name
	 */
	public String toString(int number) {
		return number >= 1 && number <= names.length ? names[number - 1] : Integer.toString(number);
	}

	String[] names() {
		return names;
	}

	/**
	 * @param text an entry's number or name (ignoring case)
	 * @return the entry
	 * @throws InvalidAttributeValueException when it is neither
	 */
	NumberedEnumerationValue valueOf(String text) throws InvalidAttributeValueException {
		String t = text.trim();
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(t) || Integer.toString(i + 1).equals(t)) {
				return new NumberedEnumerationValue(i + 1);
			}
		}
		throw new InvalidAttributeValueException(text);
	}
}
