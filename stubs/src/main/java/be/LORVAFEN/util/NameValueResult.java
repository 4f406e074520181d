/*
 * Stand-in for the engine's client library (not the original): a name with its bracketed value,
 * as read by BracketParser.
 */
package be.LORVAFEN.util;

public final class NameValueResult {

	private final MyReadOnlyEntry<String, String> nameValuePair;

	NameValueResult(String name, String value) {
		this.nameValuePair = new MyReadOnlyEntry<>(name, value);
	}

	public MyReadOnlyEntry<String, String> getNameValuePair() {
		return nameValuePair;
	}
}
