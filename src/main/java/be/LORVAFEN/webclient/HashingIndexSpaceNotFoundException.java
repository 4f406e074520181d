package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

import java.util.Locale;

class HashingIndexSpaceNotFoundException extends WAARApplicationException
{
	private static final long serialVersionUID = -2357289417763623752L;

	HashingIndexSpaceNotFoundException(String fileName, int storageSpaceID, Locale locale)
	{
		// The file name and the storage space id, as decimal text, are the message's two
		// arguments.
		super(MyMessageFormat.format(I18N.getString(locale,"HashingIndexSpaceNotFoundException.Text"),new String[] {fileName,Integer.toString(storageSpaceID)}));
	}
}
