/*
 * Application exception for a type name with no matching type row. The name becomes the argument
 * of the localized message.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class UserDefinedTypeNotFoundException
extends ASPLApplicationException {

	
	private static final long serialVersionUID = 7782520551870194214L;

	
	UserDefinedTypeNotFoundException(String typeName) {
		super(I18N.getInstance(),"UserDefinedTypeNotFoundException.Text",new String[]{typeName});
	}
	

}
