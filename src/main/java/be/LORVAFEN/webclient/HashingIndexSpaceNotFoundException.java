/*
 * Exception reporting that no hashing index space matches a file name and storage space ID, with
 * both placed as text into the localized message.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

class HashingIndexSpaceNotFoundException extends ASPLApplicationException
{
	private static final long serialVersionUID = -2357289417763623752L;

	HashingIndexSpaceNotFoundException(String fileName, int storageSpaceID, Locale locale)
	{
		super(I18N.getInstance(), "HashingIndexSpaceNotFoundException.Text",new String[] {fileName,Integer.toString(storageSpaceID)});
	}
}
