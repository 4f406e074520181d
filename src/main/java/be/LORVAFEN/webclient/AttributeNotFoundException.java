/*
 * Application error for an unknown attribute; the attribute name is the only argument passed to
 * its localized text.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class AttributeNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = 1268008969397069192L;

	AttributeNotFoundException(String attributeName) {
		super(I18N.getInstance(), "AttributeNotFoundException.Text", new String[] { attributeName });
	}

}
