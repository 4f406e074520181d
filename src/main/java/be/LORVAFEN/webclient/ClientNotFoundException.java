/*
 * Application exception whose message is the localized ClientNotFoundException.Text, with the
 * client ID as its argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class ClientNotFoundException extends ASPLApplicationException
{
    private static final long serialVersionUID = -2597105090660671257L;

    ClientNotFoundException(String clientID)
    {
        super(I18N.getInstance(), "ClientNotFoundException.Text", new String[]{clientID});
    }
}
