package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

import java.util.Locale;

class MultiHashingIndexSpaceNotFoundException extends WAARApplicationException {

	private static final long serialVersionUID = 5033872503509502750L;

	MultiHashingIndexSpaceNotFoundException(String filename, int storageSpaceID, Locale userLocale) {
		super (
				MyMessageFormat.format(
						I18N.getString(userLocale, "MultiHashingIndexSpaceNotFoundException.Text"),
						new String[] {filename, Integer.toString(storageSpaceID)}
						)
		 );
	}


}
