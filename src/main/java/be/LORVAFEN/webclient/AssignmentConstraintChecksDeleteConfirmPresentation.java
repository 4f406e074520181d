/*
 * Describes the confirmation form shown before an assignment constraint check is deleted. It has
 * SERVER, PORT, ERRORCODE, RELVARNAME and OPERATIONTYPE, all as output fields.
 * AssignmentConstraintChecksDelete fills them from the check it found, so the user sees what will
 * be removed. The form has no actions; a submission from it makes the delete function run the
 * delete.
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

public class AssignmentConstraintChecksDeleteConfirmPresentation 
extends Presentation 
{
   /**
    * Empty, so confirming relies on submitting the form itself rather than on a named action.
    */
   private static final List<String> ACTIONS = Arrays.asList(new String [] {});

   private static final String       PRES_NAME = AssignmentConstraintChecksDeleteConfirmPresentation.class.getSimpleName ();

   private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
   {
      // Every field is OUT, with false and -1 where the input forms use true or a positive number,
      // and with no style string. The names must match the values setPresentationValue writes in
      // the delete function.
      return    Arrays.asList(new PresentationField [] { 
            new PresentationField ("SERVER",StringType.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
            new PresentationField ("PORT",IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
            new PresentationField ("ERRORCODE",LongIntegerType.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null), 
            new PresentationField ("RELVARNAME",StringType.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null), 
            new PresentationField ("OPERATIONTYPE",OperationTypeEnum.class,java.util.Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null), 
      });

   }

   // Default summary-constructor
   public AssignmentConstraintChecksDeleteConfirmPresentation() throws ASPLException
   {
      super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
   }
}
