package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * <strong>UserNotFoundException</strong> is used to signal that a function could not be applied since the specified user does not exist.
 * 
 *
 */
class UserNotFoundException extends ASPLApplicationException {

    private static final long serialVersionUID = -2597105090660671257L;

    UserNotFoundException(final String clientID) {
        super(I18N.getInstance(), "UserNotFoundException.Text", new String [] { clientID });
    }

}
