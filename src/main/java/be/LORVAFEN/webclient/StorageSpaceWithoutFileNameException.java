package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * exception thrown in case no file name is provided
 */
class StorageSpaceWithoutFileNameException extends ASPLApplicationException {

  /**
   * A fixed serial version keeps serialized instances compatible across builds.
   */
  private static final long serialVersionUID = -173706582052239368L;

  /**
   * constructor
   */
  StorageSpaceWithoutFileNameException() 
  {
    // The text comes from the I18N key, with no substitution parameters.
    super(I18N.getInstance(), "StorageSpaceWithoutFileNameException.Text", new String[]{});
  }
}
