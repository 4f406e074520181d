package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * No such record type exception.
 */
class NoSuchRecordTypeException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = -216447484920719595L;

	/**
	 * Constructor.
	 * @param relvarName the name of the relvar being viewed, if any
	 * @param recordTypeName the name of the record type
	 */
	NoSuchRecordTypeException(
			final String relvarName,
			final String recordTypeName) {
		// Argument order is relvar, then record type. It must match the placeholders of the
		// localized text.
		super(I18N.getInstance(),
			  "NoSuchRecordTypeException.Text",
			  new String[]{
					relvarName,
					recordTypeName});
	}

}
