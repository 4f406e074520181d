/*
 * Application exception whose text comes from I18N under key FileNameAndPageSizeException.Text,
 * with no message parameters.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class FileNameAndPageSizeException extends ASPLApplicationException {

  private static final long serialVersionUID = 8936600507651667970L;

  FileNameAndPageSizeException() {
    super(I18N.getInstance(), "FileNameAndPageSizeException.Text", new String[] {});
  }

}
