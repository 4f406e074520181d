package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

import java.util.Locale;

class TreeIndexSpaceNotFoundException extends WAARApplicationException {
	private static final long serialVersionUID = 7748710750196400923L;

	TreeIndexSpaceNotFoundException(String fileName, int storageSpaceID, Locale locale) {
		// The file name and the storage space ID, as a decimal string, are passed in that order as
		// the message arguments.
		super(MyMessageFormat.format(I18N.getString(locale, "TreeIndexSpaceNotFoundException.Text"), new String[] {fileName, Integer.toString(storageSpaceID)}));
	}
}
