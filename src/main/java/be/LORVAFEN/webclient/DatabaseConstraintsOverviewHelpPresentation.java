/*
 * Declares the help presentation for the constraint overview function, with no fields and no
 * actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class DatabaseConstraintsOverviewHelpPresentation extends Presentation {
	private static final String PRES_NAME = DatabaseConstraintsOverviewHelpPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList();
	private static final List<PresentationField> getPresentationFieldDefs() {
		return Arrays.asList();
	}
	
	/**
	 * Builds the presentation under PRES_NAME, the class's simple name, from empty field and
	 * action lists.
	 */
	public DatabaseConstraintsOverviewHelpPresentation() {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
	
}
