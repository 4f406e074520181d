/*
 * Defines the help page for the space calculation function, registered through @HelpPresentation
 * on SpaceCalculations, as a presentation built from its own class name with no fields and no
 * actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * The presentation belonging to help on the specified function
 */
public class SpaceCalculationsHelpPresentation extends Presentation {

	private static final String PRES_NAME = SpaceCalculationsHelpPresentation.class.getSimpleName();

	/**
	 * Arrays.asList with no arguments yields an empty, fixed-size list.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	private static final List<PresentationField> getPresentationFieldDefs() {
		return Arrays.asList(
		);
	}

	public SpaceCalculationsHelpPresentation() {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
