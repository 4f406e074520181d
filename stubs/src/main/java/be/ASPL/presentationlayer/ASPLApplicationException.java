/*
 * Stand-in for the presentation framework (not the original): an exception whose message the
 * user sees on the page, localized when it is shown.
 */
package be.ASPL.presentationlayer;

import be.LORVAFEN.util.Localizer;

import java.util.Locale;

public class ASPLApplicationException extends ASPLException {

	private static final long serialVersionUID = 1L;

	private final transient Localizer localizer;

	private final String messageKey;

	private final String[] params;

	/**
	 * @param localizer the application's texts
	 * @param messageKey the key of the message
	 * @param params the values of the message's {0}, {1}...
	 */
	public ASPLApplicationException(Localizer localizer, String messageKey, String[] params) {
		super(localizer.getMessage(Locale.ENGLISH, messageKey, params));
		this.localizer = localizer;
		this.messageKey = messageKey;
		this.params = params;
	}

	/**
	 * @param cause an exception whose message is shown
	 */
	public ASPLApplicationException(Exception cause) {
		super(cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
		this.localizer = null;
		this.messageKey = null;
		this.params = null;
	}

	ASPLApplicationException(String message) {
		super(message);
		this.localizer = null;
		this.messageKey = null;
		this.params = null;
	}

	@Override
	String getMessage(Locale locale) {
		return localizer == null ? getMessage() : localizer.getMessage(locale, messageKey, params);
	}
}
