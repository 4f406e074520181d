/*
 * Application error raised when neither a name nor a file is supplied; its localized message takes
 * no arguments.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Missing parameters exception.
 */
class NameOrFileRequiredException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = -3461940874334570310L;

	/**
	 * Constructor.
	 */
	NameOrFileRequiredException() {
		super(I18N.getInstance(),
			  "NameOrFileRequiredException.Text",
			  new String[]{});
	}

}
