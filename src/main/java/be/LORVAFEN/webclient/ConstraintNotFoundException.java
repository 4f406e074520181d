/*
 * Application error for a constraint that cannot be found, localized with the error code and the
 * relvar name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class ConstraintNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = -4659940740708736309L;

	ConstraintNotFoundException(long errorCode, String relvarName) {
		super(I18N.getInstance(), "ConstraintNotFoundException.Text", new String[] { Long.toString(errorCode), relvarName });
	}
}
