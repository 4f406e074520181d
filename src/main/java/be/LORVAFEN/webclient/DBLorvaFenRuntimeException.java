/*
 * Application error wrapping a runtime failure from a ServerErrorMessage; its localized text
 * receives the error number in decimal and the original exception message.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.messages.ServerErrorMessage;

class DBLorvaFenRuntimeException extends ASPLApplicationException {

	private static final long serialVersionUID = 6112276842002118186L;

	DBLorvaFenRuntimeException(ServerErrorMessage serverErrorMessage) {
		super(I18N.getInstance(), "DBLorvaFenRuntimeException.Text", new String[] { Long.toString(serverErrorMessage.getErrorNumber()), serverErrorMessage.getOriginalExceptionMessage() });
	}
}
