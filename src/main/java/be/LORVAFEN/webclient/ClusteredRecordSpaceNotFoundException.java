/*
 * Signals that no clustered record space matches; the message text is looked up under
 * ClusteredRecordSpaceNotFoundException.Text.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class ClusteredRecordSpaceNotFoundException extends ASPLApplicationException {
	private static final long serialVersionUID = 7748710750196400923L;
	ClusteredRecordSpaceNotFoundException( String fileName, int storageSpaceID ) {
		// The file name and the storage space id, converted to a string, are the two message
		// arguments.
		super(I18N.getInstance(),"ClusteredRecordSpaceNotFoundException.Text", new String[] { fileName, Integer.toString(storageSpaceID) });
	}
}
