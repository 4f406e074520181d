/*
 * Application error for a database constraint that is not found, localized with just its error
 * code as a decimal string.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class DatabaseConstraintNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = 3852958923709791735L;

	DatabaseConstraintNotFoundException(long errorCode) {
		super(I18N.getInstance(), "DatabaseConstraintNotFoundException.Text", new String[] { Long.toString(errorCode) });
	}
}
