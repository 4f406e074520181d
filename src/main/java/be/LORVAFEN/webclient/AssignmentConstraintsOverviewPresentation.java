/*
 * Defines the overview screen used by AssignmentConstraintsOverview. Server and port are
 * read-only, and the relvar name, error-code bounds, operation type and a flag limiting to that
 * type are optional filter inputs. The results appear in a read-only list of error codes and
 * labels.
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

public class AssignmentConstraintsOverviewPresentation extends Presentation {

  private static final String PRES_NAME = AssignmentConstraintsOverviewPresentation.class.getSimpleName();

  /**
   * These names are package-visible so that AssignmentConstraintsOverview reads the same fields it
   * defines here.
   */
  static final String ASSIGNMENTCONSTRAINTLIST = "ASSIGNMENTCONSTRAINTLIST";
  static final String ERRORCODEFROM = "ERRORCODEFROM";
  static final String ERRORCODETO = "ERRORCODETO";
  static final String SELECTONLYOPERATIONTYPE = "SELECTONLYOPERATIONTYPE";

  private static final List<String> ACTIONS = Arrays.asList();


  /**
   * Every filter field is created with false in the fifth argument, which is why the overview
   * checks RELVARNAME and both bounds for null. The bounds are IntegerType, read as IntegerValue,
   * while listed ERRORCODE values are LongIntegerType. OPERATIONTYPE, an OperationTypeEnum, is
   * read as a NumberedEnumerationValue.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
    return Arrays.asList(
               new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                 null, "", "", null),
               new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                 null, "", "", null),
               new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN,
                 null, "", "inputlongtext", null),
               new PresentationField(ERRORCODEFROM, IntegerType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN,
                 null, "", "inputtext", null),
               new PresentationField(ERRORCODETO, IntegerType.class, Locale.ENGLISH, null, false, 5, PresentationFieldIOMode.IN,
                 null, "", "inputtext", null),
               new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, 13,
                 PresentationFieldIOMode.IN, null, "", "", null),
               new PresentationField(SELECTONLYOPERATIONTYPE, Logical.class, Locale.ENGLISH, null, false, 11,
                 PresentationFieldIOMode.IN, null, "", "", null),
               new PresentationField(AssignmentConstraintsOverviewPresentation.ASSIGNMENTCONSTRAINTLIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                 null, "", "", getPresentationFieldsMap(new PresentationField[]{
                 new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                   null, "", "", null),
                 new PresentationField("CONSTRAINTLABEL", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                   null, "", "", null)}))
             );
  }


  /**
   * Can throw ASPLException because building the field definitions declares it.
   */
  public AssignmentConstraintsOverviewPresentation() throws ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
