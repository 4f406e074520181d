/*
 * Wraps a database-interface mapping failure as an application exception, keeping the original as
 * cause.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

final class IllDefinedDBInterfaceClassException extends ASPLApplicationException {

	private static final long serialVersionUID = 7110184672766652058L;

	IllDefinedDBInterfaceClassException(Exception e) {
		super(e);
	}

}
