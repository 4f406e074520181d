/*
 * Defines a presentation that shows one triggered data action read-only: the server and port, then
 * every attribute of the action, all as output fields. It declares no actions. The constructor
 * hands the class's simple name, the field list and the empty action list to the Presentation
 * superclass.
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
public class TriggeredDataActionsDeleteConfirmPresentation extends Presentation {
  
  /**
   * The presentation name comes from the class itself, so renaming the class also renames the
   * presentation.
   */
  private static final String PRES_NAME = TriggeredDataActionsDeleteConfirmPresentation.class.getSimpleName();

  /**
   * This list is empty, so the presentation offers no actions of its own.
   */
  private static final List<String> ACTIONS = Arrays.asList(new String[] {
  });
  
  /**
   * Every field here uses PresentationFieldIOMode.OUT, so the screen displays values and takes no
   * input. The field names are the same keys that TriggeredDataActionsManage fills for the details
   * screen. The two operation-type fields use OperationTypeEnum, and the two flags use Logical.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws be.ASPL.presentationlayer.ASPLException {
    return Arrays.asList(new PresentationField[] {
        new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("DATAACTIONNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null), 
        new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("TRIGGEREDOPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null), 
        new PresentationField("TARGETRELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("ISDISTINCT", Logical.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("BYPASSASSGCONSTRAINTS", Logical.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
        new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),  
    });
  }
  
  /**
   * The field list is built on each construction, and the PresentationField constructors may throw
   * ASPLException, so this constructor declares it too.
   */
  public TriggeredDataActionsDeleteConfirmPresentation() throws be.ASPL.presentationlayer.ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
