package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * thrown when the key with given error code does not exist in the Key relation
 *
 */
class KeyNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = 2549245065926316574L;

	KeyNotFoundException(long errorCode) {
		super(I18N.getInstance(), "KeyNotFoundException.Text", new String[] {Long.toString(errorCode)});
	}

}
