/*
 * Application exception for a key attribute that cannot be found, with the attribute name and the
 * error code as the two parameters of the localized text.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class KeyAttributeNotFoundException extends ASPLApplicationException {

    private static final long serialVersionUID = -999054724909596490L;

    KeyAttributeNotFoundException(String attributeName, long errorCode) {
        super(I18N.getInstance(), "KeyAttributeNotFoundException.Text", new String[]{attributeName, Long.toString(errorCode)});
    }
}
