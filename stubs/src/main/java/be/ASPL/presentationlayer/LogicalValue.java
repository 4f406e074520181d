/*
 * Stand-in for the presentation framework (not the original): a truth value.
 */
package be.ASPL.presentationlayer;

public class LogicalValue extends PresentationValue {

	private final boolean value;

	LogicalValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public String toString() {
		return Boolean.toString(value);
	}
}
