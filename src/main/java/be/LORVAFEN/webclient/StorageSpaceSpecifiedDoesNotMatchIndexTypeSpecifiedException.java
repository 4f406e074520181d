/*
 * Signals that a storage space does not match an index type; the message comes from the I18N
 * bundle key with the index type as its single argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException
extends ASPLApplicationException {

private static final long serialVersionUID = 3447882793462897129L;

StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException(String indexType, java.util.Locale locale) {
	super(I18N.getInstance(), "StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException.Text",new String[]{ indexType } );
}
}
