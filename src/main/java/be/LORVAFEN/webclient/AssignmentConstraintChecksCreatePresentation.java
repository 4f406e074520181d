/*
 * Describes the form for creating an assignment constraint check. SERVER and PORT are output
 * fields. ERRORCODE, RELVARNAME and OPERATIONTYPE are input fields, and their names match those
 * that AssignmentConstraintChecksCreate reads. The form has no actions, and the field list is
 * built anew on each construction.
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

public class AssignmentConstraintChecksCreatePresentation
extends Presentation
{
   /**
    * Empty, so the form offers no named actions.
    */
   private static final List<String> ACTIONS   = Arrays.asList(new String [] {});

   private static final String       PRES_NAME = AssignmentConstraintChecksCreatePresentation.class.getSimpleName ();

   private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
   {
      // ERRORCODE and RELVARNAME are the two fields with a true flag and the strings inputtext and
      // inputlongtext. OPERATIONTYPE is typed by OperationTypeEnum, which the create function
      // reads back as a NumberedEnumerationValue through getIntegerValue. Renaming a field here
      // breaks the lookups by name in the functions.
      return    Arrays.asList(new PresentationField [] { 
            new PresentationField ("SERVER",StringType.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
            new PresentationField ("PORT",IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
            new PresentationField ("ERRORCODE",LongIntegerType.class,java.util.Locale.ENGLISH,null,true,1,PresentationFieldIOMode.IN,null,"","inputtext",null), 
            new PresentationField ("RELVARNAME",StringType.class,java.util.Locale.ENGLISH,null,true,9,PresentationFieldIOMode.IN,null,"","inputlongtext",null), 
            new PresentationField ("OPERATIONTYPE",OperationTypeEnum.class,java.util.Locale.ENGLISH,null,false, 5, PresentationFieldIOMode.IN,null,"","",null), 
      });

   }

   // Default summary-constructor
   public AssignmentConstraintChecksCreatePresentation() throws ASPLException
   {
      super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
   }

}
