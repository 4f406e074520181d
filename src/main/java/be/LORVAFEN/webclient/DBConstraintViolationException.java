/*
 * Application error for a constraint violation reported by the server, localized with the server's
 * error number and its original exception message.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.messages.ServerErrorMessage;

class DBConstraintViolationException extends ASPLApplicationException {

	private static final long serialVersionUID = 5631679667107844534L;

	DBConstraintViolationException(ServerErrorMessage serverErrorMessage) {
		super(I18N.getInstance(), "DBConstraintViolationException.Text", new String[] { Long.toString(serverErrorMessage.getErrorNumber()), serverErrorMessage.getOriginalExceptionMessage() });
	}
}
