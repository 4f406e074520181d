/*
 * Package-private application error that uses the localized text BothTypeAndPagesizeException.Text
 * and fills it with no arguments.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class BothTypeAndPagesizeException extends ASPLApplicationException
{
    private static final long serialVersionUID = -655275659265210309L;

    BothTypeAndPagesizeException()
    {
        super(I18N.getInstance(),
              "BothTypeAndPagesizeException.Text",
              new String[0]);
    }

}
