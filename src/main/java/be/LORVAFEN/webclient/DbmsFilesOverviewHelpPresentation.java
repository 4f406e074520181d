/*
 * Defines a help presentation with no fields and no actions. Its constructor passes the class's
 * simple name, an empty field list and an empty action list to the Presentation superclass.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class DbmsFilesOverviewHelpPresentation extends Presentation {

  /**
   * Derived from the class name, so renaming the class changes the name given to the superclass.
   */
  private final static String PRES_NAME = DbmsFilesOverviewHelpPresentation.class.getSimpleName();

  private final static List<String> ACTIONS = Arrays.asList(new String[] {});

  private static final List<PresentationField> getPresentationFieldDefs() {
    return Arrays.asList(new PresentationField[] {});
  }

  /**
   * Creates a new instance of presentation DbmsFilesOverviewHelpPresentation.
   */
  public DbmsFilesOverviewHelpPresentation() {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }

}
