/*
 * Stand-in for the engine's client library (not the original): fills {0}-style parameters into a
 * text; a text given no parameters stays as it is.
 */
package be.LORVAFEN.util;

import java.text.MessageFormat;

public final class MyMessageFormat {

	private MyMessageFormat() {
	}

	public static String format(String pattern, String... parameters) {
		return parameters == null || parameters.length == 0 ? pattern : MessageFormat.format(pattern, (Object[]) parameters);
	}
}
