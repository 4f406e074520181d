/*
 * Application exception for a tree index space lookup that finds no tuple, carrying the file name
 * and storage space ID as message parameters.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

class TreeIndexSpaceNotFoundException extends ASPLApplicationException {
	private static final long serialVersionUID = 7748710750196400923L;

	TreeIndexSpaceNotFoundException(String fileName, int storageSpaceID, Locale locale) {
		// The ID is converted to text so that both parameters fill the message's String array.
		super(I18N.getInstance(), "TreeIndexSpaceNotFoundException.Text", new String[] {fileName, Integer.toString(storageSpaceID)});
	}
}
