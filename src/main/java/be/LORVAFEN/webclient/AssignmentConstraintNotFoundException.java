/*
 * Signals that no assignment constraint matches an error code. Its localized message shows that
 * code in decimal.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class AssignmentConstraintNotFoundException extends ASPLApplicationException {

   private static final long serialVersionUID = 1822136459375377556L;

   AssignmentConstraintNotFoundException(long aErrorcode)
   {
      super(I18N.getInstance(), "AssignmentConstraintNotFoundException.Text", 
            new String[] { Long.toString(aErrorcode) });
   }

}
