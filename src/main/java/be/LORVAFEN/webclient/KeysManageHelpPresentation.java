/*
 * Help presentation for key management, named after its class, with no fields and no actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Help presentation for Key/Foreign Key Management
 */

public class KeysManageHelpPresentation extends Presentation {

  private final static String PRES_NAME = KeysManageHelpPresentation.class.getSimpleName();
  private final static List<String> ACTIONS=Arrays.asList(new String[]{});

  /**
   * Returns an empty list, so the help presentation carries no values.
   */
  private static final List<PresentationField> getPresentationFieldDefs() {

    return Arrays.asList(new PresentationField[]{});
  }

  public KeysManageHelpPresentation() {

    super(KeysManageHelpPresentation.PRES_NAME, KeysManageHelpPresentation.getPresentationFieldDefs(), ACTIONS);

  }


} // KeysManageHelpPresentation
