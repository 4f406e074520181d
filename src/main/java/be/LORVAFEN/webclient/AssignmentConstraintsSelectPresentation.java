/*
 * Entry screen of AssignmentConstraintsManage, showing server and port and asking for a single
 * error code.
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

public class AssignmentConstraintsSelectPresentation extends Presentation {

  private static final String PRES_NAME = AssignmentConstraintsSelectPresentation.class.getSimpleName();

  private static final List<String> ACTIONS = Arrays.asList();

  /**
   * ERRORCODE is LongIntegerType, matching the LongIntegerValue cast in
   * processSelectedAssignmentConstraint, and shares its name with the details field.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
    return Arrays.asList(
           new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
             null, "", "", null),
           new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
             null, "", "", null),
           new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH, null, true, 1,
            PresentationFieldIOMode.IN, null, "", "inputtext", null)
         );
  }


  /**
   * Can throw ASPLException because building the field definitions declares it.
   */
  public AssignmentConstraintsSelectPresentation() throws ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
