package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Help presentation for the TypesOverview function.
 */
public class TypesOverviewHelpPresentation extends Presentation {

	/**
	 * The presentation is registered under the simple class name.
	 */
	private static final String PRES_NAME = TypesOverviewHelpPresentation.class.getSimpleName();

	private static final List<PresentationField> getPresentationFieldDefs() {
		return Arrays.asList(new PresentationField[] {});	
	}

	private static final List<String> ACTIONS = Arrays.asList(new String[] {});

	/**
	 * Creates the help presentation, which has no fields and no actions.
	 */
	public TypesOverviewHelpPresentation() {
		// Both the field list and the action list are empty, so this presentation takes no input
		// and offers no actions.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
