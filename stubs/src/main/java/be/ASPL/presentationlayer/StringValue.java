/*
 * Stand-in for the presentation framework (not the original): a text value.
 */
package be.ASPL.presentationlayer;

public class StringValue extends PresentationValue {

	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	public String getString() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
