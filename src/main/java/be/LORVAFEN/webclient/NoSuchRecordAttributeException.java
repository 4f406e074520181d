package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Attribute not found exception.
 */
class NoSuchRecordAttributeException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = 3603799386637702277L;
	
	/**
	 * Constructor for attribute name.
	 * @param relvarName the name of the relvar being viewed, if any
	 * @param recordTypeName the name of the record type
	 * @param attributeName the name of the attribute
	 */
	NoSuchRecordAttributeException(
			final String relvarName,
			final String recordTypeName,
			final String attributeName) {
		// Argument order is relvar, record type, then attribute. It must match the placeholders of
		// the localized text.
		super(I18N.getInstance(),
			  "NoSuchRecordAttributeException.Text",
			  new String[]{
					relvarName,
					recordTypeName,
					attributeName});
	}

}
