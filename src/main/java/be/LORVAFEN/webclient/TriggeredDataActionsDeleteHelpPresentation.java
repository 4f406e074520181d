/*
 * Defines an empty help presentation for deleting triggered data actions. It has no fields and no
 * actions, and it is named after its class.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class TriggeredDataActionsDeleteHelpPresentation extends Presentation {
  
  private static final String PRES_NAME = TriggeredDataActionsDeleteHelpPresentation.class.getSimpleName();

  private static final List<String> ACTIONS = Arrays.asList(new String[] {
  });
  
  /**
   * The field list is empty, so no fields are bound; unlike the other presentations, nothing here
   * throws ASPLException.
   */
  private static final List<PresentationField> getPresentationFieldDefs() {
    return Arrays.asList(new PresentationField[] {
    });
  }
  
  public TriggeredDataActionsDeleteHelpPresentation() {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
