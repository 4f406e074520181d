/*
 * Application exception whose message is looked up under
 * StorageSpaceIDWithoutFileNameException.Text, with no arguments.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class StorageSpaceIDWithoutFileNameException extends ASPLApplicationException
{
    private static final long serialVersionUID = 3581795161044376803L;

    StorageSpaceIDWithoutFileNameException()
    {
        super(I18N.getInstance(), "StorageSpaceIDWithoutFileNameException.Text", new String[]{});
    }
}
