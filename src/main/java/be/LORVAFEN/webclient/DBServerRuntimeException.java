/*
 * Application error for a server runtime failure; unlike the other ServerErrorMessage wrappers,
 * its text gets only the original exception message, not the error number.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.messages.ServerErrorMessage;

class DBServerRuntimeException extends ASPLApplicationException {

	private static final long serialVersionUID = -4394922837591313962L;

	DBServerRuntimeException(ServerErrorMessage serverErrorMessage) {
		super(I18N.getInstance(), "DBServerRuntimeException.Text", new String[] { serverErrorMessage.getOriginalExceptionMessage() });
	}
}
