/*
 * Stand-in for the presentation framework (not the original): an exception of the framework or of
 * a function's logic.
 */
package be.ASPL.presentationlayer;

public class ASPLException extends Exception {

	private static final long serialVersionUID = 1L;

	ASPLException(String message) {
		super(message);
	}

	ASPLException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the message in the user's language
	 */
	String getMessage(java.util.Locale locale) {
		return getMessage();
	}
}
