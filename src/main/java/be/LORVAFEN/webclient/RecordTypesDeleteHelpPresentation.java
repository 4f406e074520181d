/*
 * Declares a help presentation with no fields and no actions, which RecordTypesDelete names in its
 * HelpPresentation annotation. Unlike the other presentations, neither its field list nor its
 * constructor declares ASPLException.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class RecordTypesDeleteHelpPresentation extends Presentation {
	// presentationfielddefinitions	
    // Name
	private static final String PRES_NAME =  RecordTypesDeleteHelpPresentation.class.getSimpleName();

    // Actions
	private static final List<String> ACTIONS = Arrays.asList();	 
    
	private static final List<PresentationField> getPresentationFieldDefs() {
		// Presentationfields
		List<PresentationField> presentationFieldDefs = Arrays.asList(
			);

		return presentationFieldDefs;
	}
	
    public RecordTypesDeleteHelpPresentation() {
    	super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
    }
}
