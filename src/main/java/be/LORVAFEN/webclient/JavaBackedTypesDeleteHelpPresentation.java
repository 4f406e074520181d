package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Help page for deleting Java-backed types; it has no fields and no actions, so both lists passed
 * to the superclass are empty.
 */
public class JavaBackedTypesDeleteHelpPresentation extends Presentation
{
	//Presentation Name Constant
	private static final String PRES_NAME = JavaBackedTypesDeleteHelpPresentation.class.getSimpleName();
	
	//Create Action Constants List
	private static final List<String> ACTIONS = Arrays.asList();
	/**
	 * Builds the presentation field definitions for this presentation (none)
	 */
	private static final List<PresentationField> getPresentationFieldDefs()
	{
		return Arrays.asList();
	}
	
	public JavaBackedTypesDeleteHelpPresentation()
	{
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
