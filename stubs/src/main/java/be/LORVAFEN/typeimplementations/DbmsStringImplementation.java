/*
 * Stand-in for the engine's client library (not the original): the STRING type.
 */
package be.LORVAFEN.typeimplementations;

public final class DbmsStringImplementation {

	private DbmsStringImplementation() {
	}

	/**
	 * @param text any text
	 * @return the STRING value of that text
	 */
	public static ValueBuffer getValueBuffer(String text) {
		try {
			return new ScalarValueBuffer(TypeDeclaration.STRING, text);
		} catch (InvalidValueException e) {
			throw new IllegalStateException(e);
		}
	}
}
