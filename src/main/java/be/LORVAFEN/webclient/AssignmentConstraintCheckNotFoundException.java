/*
 * Signals that no assignment constraint check matches the three lookup keys.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class AssignmentConstraintCheckNotFoundException extends ASPLApplicationException 
{

   private static final long serialVersionUID = 1822136459375377556L;

   AssignmentConstraintCheckNotFoundException(long aErrorcode, String aRelvarname, String aOperationtype)
   {
      // The message template gets the error code as decimal text, then the relvar name, then the
      // operation type.
      super(I18N.getInstance(), "AssignmentConstraintCheckNotFoundException.Text", 
            new String[] { Long.toString(aErrorcode), aRelvarname, aOperationtype});
   }

}
