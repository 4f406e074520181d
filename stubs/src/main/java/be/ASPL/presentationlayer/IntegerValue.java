/*
 * Stand-in for the presentation framework (not the original): an integer value.
 */
package be.ASPL.presentationlayer;

public class IntegerValue extends PresentationValue {

	private final int value;

	public IntegerValue(int value) {
		this.value = value;
	}

	public int getInteger() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
