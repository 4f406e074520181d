/*
 * Stand-in for the engine's client library (not the original): a name with its bracketed value,
 * as read by BracketParser, and the position after it.
 */
package be.LORVAFEN.util;

public final class NameValueResult {

	private final MyReadOnlyEntry<String, String> nameValuePair;

	private final int nextParsePos;

	NameValueResult(String name, String value, int nextParsePos) {
		this.nameValuePair = new MyReadOnlyEntry<>(name, value);
		this.nextParsePos = nextParsePos;
	}

	public MyReadOnlyEntry<String, String> getNameValuePair() {
		return nameValuePair;
	}

	public int getNextParsePos() {
		return nextParsePos;
	}
}
