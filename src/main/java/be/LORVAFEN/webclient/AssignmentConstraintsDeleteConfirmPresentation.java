/*
 * Declares the read-only confirm form that shows a constraint before it is deleted. Every field is
 * an output field with sequence -1: server, port, error code, expression, label, message text, and
 * a CHECKS list whose rows have RELVARNAME and OPERATIONTYPE columns. AssignmentConstraintsDelete
 * fills these fields by name right after switching to this presentation. It then treats any
 * presentation other than the select one as the confirmation.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AssignmentConstraintsDeleteConfirmPresentation extends Presentation
{
   /**
    * The list is empty, so the form declares no actions of its own.
    */
   private static final List<String> ACTIONS = Arrays.asList(new String[]{});

   /**
    * The simple class name is used as the presentation name.
    */
   private static final String PRES_NAME =
      AssignmentConstraintsDeleteConfirmPresentation.class.getSimpleName();

   /**
    * This constant is package-visible so AssignmentConstraintsDelete can set the list under this
    * name. The same text also appears in Delete's own CHECKS constant, which it uses to look up
    * this field, so the two strings must stay equal.
    */
   static final String CHECKS = "CHECKS";

   /**
    * Any ASPLException thrown while building the nested field definitions passes up through the
    * constructor.
    */
   private static final List<PresentationField> getPresentationFieldDefs()
   throws ASPLException
   {
      // None of the fields are mandatory, and all are output fields, so the user only reads this
      // form. CHECKS uses the presentation layer's List type, written in full because
      // java.util.List is also imported. Its last argument is a map of column fields built by
      // getPresentationFieldsMap. ASPLListFactory in AssignmentConstraintsDelete relies on that
      // map to turn the CHECKS relation into rows with RELVARNAME and OPERATIONTYPE columns, the
      // second typed by OperationTypeEnum.
      return Arrays.asList
      (
         new PresentationField[]
         {new PresentationField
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
            ,false//field not mandatory
            ,-1//no sequence number for out-fields
            ,PresentationFieldIOMode.OUT
            ,null
            ,""//not visible
            ,""
            ,null
            )
          , new PresentationField
            ("SP_EXPRESSION"
            ,StringType.class
            ,Locale.ENGLISH
            ,null
            ,false
            ,-1
            ,PresentationFieldIOMode.OUT
            ,null
            ,""
            ,""
            ,null
            )
          , new PresentationField
            ("CONSTRAINTLABEL"
            ,StringType.class
            ,Locale.ENGLISH
            ,null
            ,false
            ,-1
            ,PresentationFieldIOMode.OUT
            ,null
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
            ,-1
            ,PresentationFieldIOMode.OUT
            ,null
            ,""
            ,""
            ,null
            )
          , new PresentationField
            (AssignmentConstraintsDeleteConfirmPresentation.CHECKS
            ,be.ASPL.presentationlayer.List.class
            ,Locale.ENGLISH
            ,null
            ,false
            ,-1//no sequence number for out-field list (and its relatives)
            ,PresentationFieldIOMode.OUT
            ,null
            ,""
            ,""
            ,getPresentationFieldsMap
             (
                new PresentationField[]
                {new PresentationField
                 ("RELVARNAME"
                 ,StringType.class
                 ,Locale.ENGLISH
                 ,null
                 ,false
                 ,-1
                 ,PresentationFieldIOMode.OUT
                 ,null
                 ,""
                 ,""
                 ,null
                 )
                ,new PresentationField
                 ("OPERATIONTYPE"
                 ,OperationTypeEnum.class
                 ,Locale.ENGLISH
                 ,null
                 ,false
                 ,-1
                 ,PresentationFieldIOMode.OUT
                 ,null
                 ,""
                 ,""
                 ,null
                 )
                }
             )
            )
         }
      );
      
   }

   public AssignmentConstraintsDeleteConfirmPresentation()
   throws ASPLException
   {
      // The simple class name, the field list and the empty action list go to the Presentation
      // superclass.
      super
      (AssignmentConstraintsDeleteConfirmPresentation.PRES_NAME
      ,AssignmentConstraintsDeleteConfirmPresentation.getPresentationFieldDefs()
      ,AssignmentConstraintsDeleteConfirmPresentation.ACTIONS
      );
   }

}
