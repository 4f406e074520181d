/*
 * Application exception whose message, under StorageSpaceNotFoundException.Text, receives the file
 * name and then the storage space ID as text, so ID 7 is passed as "7".
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class StorageSpaceNotFoundException extends ASPLApplicationException
{
    private static final long serialVersionUID = -1239843977225002296L;

    StorageSpaceNotFoundException(final String fileName, final int storageSpaceID)
    {
        super(I18N.getInstance(), "StorageSpaceNotFoundException.Text", 
            new String[]{fileName, Integer.toString(storageSpaceID)});
    }
}
