/*
 * Defines the help presentation for the create function; it has no fields and no actions, and its
 * simple class name serves as its presentation name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class AssignmentConstraintsCreateHelpPresentation extends Presentation
{
   /**
    * The list is empty, so the help page offers no actions.
    */
   private static final List<String> ACTIONS = Arrays.asList(new String[]{});

   private static final String PRES_NAME =
      AssignmentConstraintsCreateHelpPresentation.class.getSimpleName();

   /**
    * Returns an empty field list, because the help page shows nothing to fill in.
    */
   private static final List<PresentationField> getPresentationFieldDefs()
   {
      return Arrays
         .asList(new PresentationField[]{
      });

   }

   public AssignmentConstraintsCreateHelpPresentation()
   {
      super
      (AssignmentConstraintsCreateHelpPresentation.PRES_NAME
      ,AssignmentConstraintsCreateHelpPresentation.getPresentationFieldDefs()
      ,AssignmentConstraintsCreateHelpPresentation.ACTIONS
      );
   }

}
