/*
 * Reports that no multi-hashing index space was found for a file name and storage space ID,
 * passing both as message arguments with the ID formatted as a decimal string.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

class MultiHashingIndexSpaceNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = 5033872503509502750L;

	MultiHashingIndexSpaceNotFoundException(String filename, int storageSpaceID, Locale userLocale) {
		super (
				I18N.getInstance(), "MultiHashingIndexSpaceNotFoundException.Text",
						new String[] {filename, Integer.toString(storageSpaceID)}
		 );
	}


}
