/*
 * Help presentation for the attribute management function, with no fields and no actions; it is
 * registered through the HelpPresentation annotation on AttributesManage.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class AttributesManageHelpPresentation extends Presentation
{
  private static final String PRES_NAME = AttributesManageHelpPresentation.class.getSimpleName();

  private static final List<String> ACTIONS = Arrays.<String>asList();

  private static final List<PresentationField> getPresentationFieldDefs()
  {
    return Arrays.<PresentationField>asList();
  }

  public AttributesManageHelpPresentation()
  {
    super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
  }
}
