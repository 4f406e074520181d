/*
 * Defines the details screen that AssignmentConstraintsManage fills and reads back. Server and
 * port are read-only, error code, label, expression and message text are inputs, and the
 * constraint's checks are shown as a read-only list. Every field name must match the string used
 * for it in AssignmentConstraintsManage.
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

public class AssignmentConstraintsManageDetailsPresentation extends Presentation {

  private static final String PRES_NAME = AssignmentConstraintsManageDetailsPresentation.class.getSimpleName();
  
  /**
   * The same name is used in AssignmentConstraintsManage for the field and for the tuple attribute
   * holding the checks.
   */
  static final String CHECKS = "CHECKS";


  /**
   * The screen has no actions of its own; submitting it is handled by doPresentationLogic.
   */
  private static final List<String> ACTIONS = Arrays.asList();


  /**
   * SP_EXPRESSION, CONSTRAINTLABEL and ERRORCODE are created with true in the fifth argument and
   * CONSTRAINTMESSAGETEXT with false, matching which values doPresentationLogic reads without a
   * null check. The CHECKS list nests a field map with RELVARNAME and OPERATIONTYPE columns.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
    return Arrays.asList(
               new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                 null, "", "", null),
               new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                 null, "", "", null),
               new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 9,
                 PresentationFieldIOMode.IN,
                 "textarea", "", "", null),
               new PresentationField("CONSTRAINTLABEL", StringType.class, Locale.ENGLISH, null, true, 5,
                 PresentationFieldIOMode.IN,
                 "textarea", "", "", null),
               new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN,
                 null, "", "inputtext", null),
               new PresentationField("CONSTRAINTMESSAGETEXT", StringType.class, Locale.ENGLISH, null, false, 13,
                PresentationFieldIOMode.IN,
                 "textarea", "", "", null),
               new PresentationField(CHECKS, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, 
                 null, "", "", getPresentationFieldsMap(new PresentationField[]{
                 new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                   null, "", "", null),
                 new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
                   PresentationFieldIOMode.OUT, null, "", "", null)}))
             );
  }


  /**
   * Can throw ASPLException because building the field definitions declares it.
   */
  public AssignmentConstraintsManageDetailsPresentation() throws ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
