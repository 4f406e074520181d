/*
 * Application error whose message is the localized BothNameAndPatternNotAllowedException.Text with
 * no arguments; it is final and package-private, so only this package creates it.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

final class BothNameAndPatternNotAllowedException extends ASPLApplicationException
{
    private static final long serialVersionUID = 2198488118941018331L;
    
    BothNameAndPatternNotAllowedException()
    {
        super(I18N.getInstance(),
              "BothNameAndPatternNotAllowedException.Text",
              new String[0]);
    }
 
}
