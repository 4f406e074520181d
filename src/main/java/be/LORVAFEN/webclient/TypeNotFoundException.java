package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Thrown whenever a user specifies an unknown type name
 */
final class TypeNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = -2597105090660671258L;

	TypeNotFoundException(String typeName) {
		// The type name fills the placeholder of the localized text under key
		// TypeNotFoundException.Text.
		super(I18N.getInstance(), "TypeNotFoundException.Text", new String[] { typeName });
	}
}
