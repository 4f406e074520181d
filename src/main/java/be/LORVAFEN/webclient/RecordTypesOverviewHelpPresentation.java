/*
 * Declares a help screen with no fields and no actions, linked to the record type overview through
 * its HelpPresentation annotation.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class RecordTypesOverviewHelpPresentation extends Presentation {

	private static final String PRES_NAME = RecordTypesOverviewHelpPresentation.class.getSimpleName();

	private static final List<String> ACTIONS;
	static {
		ACTIONS = Arrays.asList();
	}

	private static final List<PresentationField> getPresentationFieldDefs() {

		return Arrays.asList();
	}

	/**
	 * Unlike the other presentations, this one declares no checked exception, since its lists are
	 * empty.
	 */
	public RecordTypesOverviewHelpPresentation() {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
