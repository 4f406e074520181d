/*
 * Help page for attribute creation, declared with no fields and no actions; its simple class name
 * is passed as the presentation name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class AttributesCreateHelpPresentation extends Presentation {

	private static final String PRES_NAME = AttributesCreateHelpPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList(new String[] {});

	private static final List<PresentationField> getPresentationFieldDefs()  {
		return Arrays.asList(new PresentationField[]{});
	}

    public AttributesCreateHelpPresentation() {
        super(PRES_NAME, AttributesCreateHelpPresentation.getPresentationFieldDefs(), ACTIONS);
    }

}
