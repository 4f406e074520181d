/*
 * Help presentation for connection killing, named after its class, with no fields and no actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Help presentation for Client Connection Kill
 */

public class KillConnectionHelpPresentation extends Presentation {

  private final static String PRES_NAME = KillConnectionHelpPresentation.class.getSimpleName();
  private final static List<String> ACTIONS=Arrays.asList(new String[]{});

  /**
   * Returns an empty list, so the help presentation carries no values.
   */
  private static final List<PresentationField> getPresentationFieldDefs() {
    return Arrays.asList(new PresentationField[]{});
  }

  public KillConnectionHelpPresentation() {

    super(KillConnectionHelpPresentation.PRES_NAME, KillConnectionHelpPresentation.getPresentationFieldDefs(), ACTIONS);

  }

} // KillConnectionHelpPresentation
