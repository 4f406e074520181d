/*
 * Defines a help presentation with no fields and no actions, passing only its simple class name to
 * the Presentation superclass.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * LORVAFEN WebClient presentation
 *
 */
public class RelvarsManageHelpPresentation extends Presentation {
	static private final String PRES_NAME = RelvarsManageHelpPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList();
	/**
	 * Returns an empty fixed-size list; any field must be listed inside this call.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() {
		return Arrays.asList(
		);
	}

	public RelvarsManageHelpPresentation() {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
