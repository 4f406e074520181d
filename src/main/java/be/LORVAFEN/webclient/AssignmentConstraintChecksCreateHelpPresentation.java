/*
 * Defines a help presentation with no fields and no actions. The base Presentation receives both
 * empty lists.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class AssignmentConstraintChecksCreateHelpPresentation 
extends Presentation 
{
   private static final List<String>         ACTIONS         = Arrays.asList(new String [] {                   });
   /**
    * The simple class name becomes the presentation name, so renaming the class renames the
    * presentation.
    */
   private static final String               PRES_NAME       = AssignmentConstraintChecksCreateHelpPresentation.class.getSimpleName ();

   private static final List<PresentationField> getPresentationFieldDefs() 
   {
      return    Arrays.asList(new PresentationField [] { 
      });

   }

   // Default summary-constructor
   public AssignmentConstraintChecksCreateHelpPresentation() 
   {
      super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
   }

}
