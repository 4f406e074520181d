/*
 * Application exception for a lookup that finds no data space, built from the message key
 * "DataSpaceNotFoundException.Text" with the file name and storage space ID as string arguments.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

class DataSpaceNotFoundException extends ASPLApplicationException {
	/** serialVersionUID */
	private static final long serialVersionUID = -4653999456275601819L;

	DataSpaceNotFoundException(String fileName, int storageSpaceID, Locale locale) {
		super(I18N.getInstance(), "DataSpaceNotFoundException.Text",
			new String[] {fileName, Integer.toString(storageSpaceID)});
	}
}
