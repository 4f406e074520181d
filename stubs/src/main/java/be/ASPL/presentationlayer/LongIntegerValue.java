/*
 * Stand-in for the presentation framework (not the original): a long integer value.
 */
package be.ASPL.presentationlayer;

public class LongIntegerValue extends PresentationValue {

	private final long value;

	LongIntegerValue(long value) {
		this.value = value;
	}

	public long getLonginteger() {
		return value;
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
