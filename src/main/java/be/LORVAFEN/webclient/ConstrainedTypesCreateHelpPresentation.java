/*
 * A help page with no fields and no actions. Both empty lists go straight to the Presentation
 * constructor, which here declares no checked exception.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class ConstrainedTypesCreateHelpPresentation extends Presentation {

	private static final String PRES_NAME = ConstrainedTypesCreateHelpPresentation.class
			.getSimpleName();

	private static final List<PresentationField> getPresentationFieldDefs() {

		// Empty field list: the page shows no values.
		return Arrays.asList();

	}

	private static final List<String> ACTIONS = Arrays.asList();

	public ConstrainedTypesCreateHelpPresentation() {

		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
