package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

class StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException
extends WAARApplicationException {

private static final long serialVersionUID = 3447882793462897129L;

StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException(String indexType, java.util.Locale locale) {
	super(MyMessageFormat.format(I18N.getString(locale,"StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException.Text"),new String[]{ indexType } ));
}
}
