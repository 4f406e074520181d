/*
 * Declares the form used to create an assignment constraint. It has hidden SERVER and PORT output
 * fields plus five input fields numbered 1 to 5: the error code, the label, the expression, an
 * optional message text and a flag for default checks. AssignmentConstraintsCreate reads these
 * fields by name, so renaming a field here needs the same change there.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AssignmentConstraintsCreatePresentation extends Presentation
{
   private static final List<String> ACTIONS = Arrays.asList(new String[]{});

   private static final String PRES_NAME =
      AssignmentConstraintsCreatePresentation.class.getSimpleName();

   /**
    * This constant is package-visible so that AssignmentConstraintsCreate reads the flag under
    * exactly this field name.
    */
   static final String CREATEDEFAULTCONSTRAINTCHECKS = "CREATEDEFAULTCONSTRAINTCHECKS";

   /**
    * Any ASPLException thrown while building the fields passes up through the constructor.
    */
   private static final List<PresentationField> getPresentationFieldDefs()
   throws ASPLException
   {
      // The fifth argument, which the confirm presentation comments as the mandatory flag, is true
      // only for ERRORCODE, CONSTRAINTLABEL and SP_EXPRESSION. The sixth argument sets the input
      // order 1 to 5, and -1 is used for the output fields. The two long texts pass "textarea" in
      // the eighth slot, while the code and label pass "inputtext" and "inputlongtext" in the
      // tenth. CREATEDEFAULTCONSTRAINTCHECKS is a Logical field with the default "true".
      return Arrays
         .asList(new PresentationField[]{
            new PresentationField
            ("SERVER"
            ,StringType.class
            ,Locale.ENGLISH
            ,null
            ,false
            ,-1//no sequence number for out-fields
            ,PresentationFieldIOMode.OUT
            ,null
            ,""//not visible
            ,""
            ,null
            )
          , new PresentationField
            ("PORT"
            ,IntegerType.class
            ,Locale.ENGLISH
            ,null
            ,false
            ,-1//no sequence number for out-fields
            ,PresentationFieldIOMode.OUT
            ,null
            ,""//not visible
            ,""
            ,null
            )
          , new PresentationField
            ("ERRORCODE"
            ,LongIntegerType.class
            ,Locale.ENGLISH
            ,null
            ,true
            ,1
            ,PresentationFieldIOMode.IN
            ,null
            ,""
            ,"inputtext"
            ,null
            )
          , new PresentationField
            ("CONSTRAINTLABEL"
            ,StringType.class
            ,Locale.ENGLISH
            ,null
            ,true
            ,2
            ,PresentationFieldIOMode.IN
            ,null
            ,""
            ,"inputlongtext"
            ,null
            )
          , new PresentationField
            ("SP_EXPRESSION"
            ,StringType.class
            ,Locale.ENGLISH
            ,null
            ,true
            ,3
            ,PresentationFieldIOMode.IN
            ,"textarea"
            ,""
            ,""
            ,null
            )
          , new PresentationField
            ("CONSTRAINTMESSAGETEXT"
            ,StringType.class
            ,Locale.ENGLISH
            ,null
            ,false
            ,4
            ,PresentationFieldIOMode.IN
            ,"textarea"
            ,""
            ,""
            ,null
            )
          , new PresentationField
            (AssignmentConstraintsCreatePresentation.CREATEDEFAULTCONSTRAINTCHECKS
            ,Logical.class
            ,Locale.ENGLISH
            ,"true"//default is "true"
            ,false
            ,5
            ,PresentationFieldIOMode.IN
            ,null
            ,""
            ,""
            ,null
            )
          }
         );
      
   }

   public AssignmentConstraintsCreatePresentation()
   throws ASPLException
   {
      // The simple class name, the field list and the empty action list go to the Presentation
      // superclass.
      super
      (AssignmentConstraintsCreatePresentation.PRES_NAME
      ,AssignmentConstraintsCreatePresentation.getPresentationFieldDefs()
      ,AssignmentConstraintsCreatePresentation.ACTIONS
      );
   }

}
