/*
 * Checked application error that carries the localized text under
 * BothFileAndStorageSpaceException.Text, with no message arguments.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class BothFileAndStorageSpaceException extends ASPLApplicationException
{
    
    private static final long serialVersionUID = -4653495096482534835L;

    BothFileAndStorageSpaceException()
    {
        super(I18N.getInstance(), "BothFileAndStorageSpaceException.Text", new String[0]);
    }

}
