/*
 * Application exception whose text comes from I18N under key
 * ExpectedBracketsMissingException.Text, with the given value as its only message parameter.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class ExpectedBracketsMissingException extends ASPLApplicationException {

  private static final long serialVersionUID = 1439983864652073683L;

  ExpectedBracketsMissingException(String value) {
    super(I18N.getInstance(), "ExpectedBracketsMissingException.Text", new String[] {value});
  }

}
