package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * help presentation for TriggeredDataActionsCreate
 */
public class TriggeredDataActionsCreateHelpPresentation extends Presentation {

  /**
   * the presentation name (used to refer to)
   */
  private static final String PRES_NAME = TriggeredDataActionsCreateHelpPresentation.class.getSimpleName();

  /**
   * the triggers
   */
  private static final List<String> ACTIONS = Arrays.asList(new String[0]);
  
  /**
   * the presentation fields
   * (none so far)
   * 
   * @return
   * the presentationFields
   */
  private static final List<PresentationField> getPresentationFieldDefs()
  {
    // No fields; the list is empty and fixed-size.
    return Arrays.asList(new PresentationField[0]
        );
  }
  /**
   * constructor
   */
  public TriggeredDataActionsCreateHelpPresentation()
  {
    // No fields or triggers are built, so unlike the other presentations no ASPLException can
    // arise here.
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
