package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Attribute not found exception.
 */
class NoSuchRelvarAttributeException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = -8195220361026333218L;

	/**
	 * Constructor.
	 * @param relvarName the name of the relvar being viewed, if any
	 * @param attributeName the name of the attribute
	 */
	NoSuchRelvarAttributeException(
			final String relvarName,
			final String attributeName) {
		// The attribute name comes first and the relvar name second, the reverse of the parameter
		// order. Keep this in step with the localized text.
		super(I18N.getInstance(),
			  "NoSuchRelvarAttributeException.Text",
			  new String[]{
					attributeName,
					relvarName});
	}

}
