package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Possrep not found exception.
 */
final class NonPhysicalPossrepNotFoundException
extends ASPLApplicationException {
	
	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = 8598108244774816405L;

	/**
	 * Constructor.
	 * @param typeName the name of the type
	 * @param possrepName the name of the possrep
	 */
	NonPhysicalPossrepNotFoundException(final String typeName,
			final String possrepName) {
		// Argument order is type name, then possrep name. It must match the localized text.
		super(
			I18N.getInstance(),
			"NonPhysicalPossrepNotFoundException.Text",
			new String[]{typeName, possrepName});
	}
}
