/*
 * Application error whose localized message, under key AttributeOrOrdinalRequiredException.Text,
 * is built from an empty argument array.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class AttributeOrOrdinalRequiredException extends ASPLApplicationException {

	private static final long serialVersionUID = 5092727845821547209L;

	AttributeOrOrdinalRequiredException() {
		super(I18N.getInstance(), "AttributeOrOrdinalRequiredException.Text", new String[] {});
	}

}
