/*
 * Stand-in for the presentation framework (not the original): an entry of a numbered enumeration,
 * by its number (the first entry is 1).
 */
package be.ASPL.presentationlayer;

public class NumberedEnumerationValue extends PresentationValue {

	private final int number;

	NumberedEnumerationValue(int number) {
		this.number = number;
	}

	public int getIntegerValue() {
		return number;
	}

	@Override
	public String toString() {
		return Integer.toString(number);
	}
}
