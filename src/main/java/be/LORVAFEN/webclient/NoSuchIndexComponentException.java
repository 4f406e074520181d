package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Index component not found exception.
 */
class NoSuchIndexComponentException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = -8507624614979784894L;

	/**
	 * Constructor for no such index component given by ordinal.
	 * @param ordinal the ordinal of the index component
	 * @param indexName the name of the index
	 */
	NoSuchIndexComponentException(
											final int ordinal,
											final String indexName) {
		// The ordinal is passed as decimal text, e.g. 2 becomes "2", in the slot the other
		// constructor fills with an attribute name.
		super(I18N.getInstance(),
			  "NoSuchIndexComponentException.Text",
			  new String[]{
					Integer.toString(ordinal),
					indexName});
	}

	/**
	 * Constructor for no such index component given by attribute name.
	 * @param attributeName the name of the attribute
	 * @param indexName the name of the index
	 */
	NoSuchIndexComponentException(
									final String attributeName,
									final String indexName) {
		// Same message key as the ordinal form, so the text must read correctly with either a
		// number or a name as its first parameter.
		super(I18N.getInstance(),
			  "NoSuchIndexComponentException.Text",
			  new String[]{
					attributeName,
					indexName});
	}

}
