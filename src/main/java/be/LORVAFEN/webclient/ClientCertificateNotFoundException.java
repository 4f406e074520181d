/*
 * Application error whose localized ClientCertificateNotFoundException.Text message is filled with
 * two arguments: the client ID first and the algorithm second.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class ClientCertificateNotFoundException extends ASPLApplicationException
{
    private static final long serialVersionUID = -2597105090660671257L;

    ClientCertificateNotFoundException(String clientID, String algorithm)
    {
        super(I18N.getInstance(),
              "ClientCertificateNotFoundException.Text",
              new String[]{clientID,
              algorithm});
    }

}
