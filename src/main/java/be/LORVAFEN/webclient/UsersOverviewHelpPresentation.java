/*
 * Describes the users overview's help page as a presentation with no fields and no actions,
 * registered under the class's simple name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class UsersOverviewHelpPresentation extends Presentation {

	private static final String PRES_NAME =
			UsersOverviewHelpPresentation.class.getSimpleName();

	/**
	 * Empty: the help page offers no actions of its own.
	 */
	private static final List<String> ACTIONS =
			Arrays.asList();

	private static final List<PresentationField> getPresentationFieldDefs() {
		return Arrays.asList();
	}

	public UsersOverviewHelpPresentation() {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
