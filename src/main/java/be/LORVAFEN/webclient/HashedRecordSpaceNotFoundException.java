/*
 * Localized error raised when the lookup finds no hashed record space for a file name and storage
 * space id.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class HashedRecordSpaceNotFoundException extends ASPLApplicationException {

	private static final long serialVersionUID = 5033872503509502750L;

	/**
	 * Both values are passed as string message arguments, the id via Integer.toString.
	 */
	HashedRecordSpaceNotFoundException(String fileName, int storageSpaceID) {
		super(I18N.getInstance(), "HashedRecordSpaceNotFoundException.Text",
				new String[] { fileName, Integer.toString(storageSpaceID) });
	}

}
