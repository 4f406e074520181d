/*
 * Help screen for the user-defined type manage function, named by the HelpPresentation annotation
 * there. It defines no fields and no actions, and its constructor declares no checked exception.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class UserDefinedTypesManageHelpPresentation extends Presentation {

	private static final String PRES_NAME = UserDefinedTypesManageHelpPresentation.class.getSimpleName();
	
	private static final List<String> ACTIONS = Arrays.asList();
	
	
	public UserDefinedTypesManageHelpPresentation() {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
	
	private static final List<PresentationField> getPresentationFieldDefs() {
		return Arrays.asList(
				);
	}

}
