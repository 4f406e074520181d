/*
 * Defines the editable details presentation for one triggered data action. The server and port are
 * output fields, and the eight action attributes are input fields. TriggeredDataActionsManage
 * fills these fields from the selected action and reads them back on submit, so field names and
 * types must match what that class casts them to. The presentation declares no actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class TriggeredDataActionsManageDetailsPresentation extends Presentation {
  
  private static final String PRES_NAME = TriggeredDataActionsManageDetailsPresentation.class.getSimpleName();

  private static final List<String> ACTIONS = Arrays.asList(new String[] {
  });
  
  private static final List<PresentationField> getPresentationFieldDefs() throws be.ASPL.presentationlayer.ASPLException {
    // The sixth argument rises by four per input field, from 1 for DATAACTIONNAME to 29 for
    // SP_EXPRESSION. The three name fields pass "inputlongtext" as the tenth argument.
    return Arrays.asList(new PresentationField[] {
        new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("DATAACTIONNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", 
            "inputlongtext", null),  
        new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, null, "", "", null), 
        new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 9, PresentationFieldIOMode.IN, null, "", 
            "inputlongtext", null),  
        new PresentationField("TRIGGEREDOPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, true, 13, PresentationFieldIOMode.IN, null, "", 
            "", null),  
        new PresentationField("TARGETRELVARNAME", StringType.class, Locale.ENGLISH, null, true, 17, PresentationFieldIOMode.IN, null, "", 
        "inputlongtext", null),  
        new PresentationField("ISDISTINCT", Logical.class, Locale.ENGLISH, null, true, 21, PresentationFieldIOMode.IN, null, "", "", null),  
        new PresentationField("BYPASSASSGCONSTRAINTS", Logical.class, Locale.ENGLISH, null, true, 25, PresentationFieldIOMode.IN, null, "", "", null),  
        new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 29, PresentationFieldIOMode.IN, "textarea", "", "", null),  
    });
  }
  
  /**
   * The constructor passes the class name, the field list and the empty action list to
   * Presentation; building the field list may throw ASPLException.
   */
  public TriggeredDataActionsManageDetailsPresentation() throws be.ASPL.presentationlayer.ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
