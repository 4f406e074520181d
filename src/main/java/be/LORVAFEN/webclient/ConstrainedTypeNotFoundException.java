/*
 * An application exception carrying a type name. Its message comes from I18N under
 * "ConstrainedTypeNotFoundException.Text", with the name as the single argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

@SuppressWarnings("javadoc")
class ConstrainedTypeNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = 7782520551870194214L;

	ConstrainedTypeNotFoundException(String typeName) {
		super(I18N.getInstance(),
				"ConstrainedTypeNotFoundException.Text",
				new String[] {typeName});
	}

}
