/*
 * Stand-in for the engine's client library (not the original): escaping of value text for the
 * engine's bracketed syntax, where \( \) and \\ stand for ( ) and \.
 */
package be.LORVAFEN.util;

public final class BracketParser {

	private BracketParser() {
	}

	/**
	 * @param text plain text
	 * @return the text with ( ) and \ escaped, to be put inside a selector such as STRING(...)
	 */
	public static String meta(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (char c : text.toCharArray()) {
			if (c == '(' || c == ')' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * @param text escaped text
	 * @return the plain text
	 * @throws InvalidEscapedCharacterException when a backslash escapes another character
	 * @throws MissingEscapedCharacterException when the text ends in a lone backslash
	 */
	public static String unMeta(String text) throws InvalidEscapedCharacterException, MissingEscapedCharacterException {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\') {
				if (i + 1 >= text.length()) {
					throw new MissingEscapedCharacterException(text);
				}
				char next = text.charAt(++i);
				if (next != '(' && next != ')' && next != '\\') {
					throw new InvalidEscapedCharacterException(text);
				}
				sb.append(next);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads NAME(value) from startPos in text that is not escaped: brackets in the value nest.
	 *
	 * @return the trimmed name and the value between the brackets
	 * @throws NoValueCorrespondingToNameException when no opening bracket follows the name
	 * @throws NoClosingBracketException when the opening bracket is never closed
	 */
	public static NameValueResult getNameAndMandatoryValueFromNonEscaped(String text, int startPos)
			throws NoClosingBracketException, NoValueCorrespondingToNameException {
		int open = text.indexOf('(', startPos);
		if (open < 0) {
			throw new NoValueCorrespondingToNameException(text.substring(startPos));
		}
		int depth = 0;
		for (int i = open; i < text.length(); i++) {
			if (text.charAt(i) == '(') {
				depth++;
			} else if (text.charAt(i) == ')' && --depth == 0) {
				return new NameValueResult(text.substring(startPos, open).trim(), text.substring(open + 1, i));
			}
		}
		throw new NoClosingBracketException(text.substring(startPos));
	}

	/**
	 * @return the plain text, or the text as it is when it is not validly escaped
	 */
	public static String unMetaWithoutException(String text) {
		try {
			return unMeta(text);
		} catch (InvalidEscapedCharacterException | MissingEscapedCharacterException e) {
			return text;
		}
	}
}
