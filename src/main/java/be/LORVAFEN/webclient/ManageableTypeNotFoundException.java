package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * LorvaFen manageable data type not found.
 */
class ManageableTypeNotFoundException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = 7782520551870194214L;

	/**
	 * Constructor.
	 * @param typeName the name of the manageable data type
	 */
	ManageableTypeNotFoundException(final String typeName) {
		// The localized text is looked up under this key, with the type name as its only
		// parameter.
		super(I18N.getInstance(),
			  "ManageableTypeNotFoundException.Text",
			  new String[]{typeName});
	}

}
