/*
 * Defines the confirmation screen JavaBackedTypesDelete switches to after a type is chosen. Every
 * field is output-only and there are no actions. The delete function fills in SERVER, PORT and
 * TYPENAME and keeps the type itself in the function context, so submitting this screen only
 * confirms and carries no input.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class JavaBackedTypesDeleteConfirmPresentation extends Presentation
{
	//Presentation Name Constant
	private static final String PRES_NAME = JavaBackedTypesDeleteConfirmPresentation.class.getSimpleName();
	
	//Create Action Constants List
	private static final List<String> ACTIONS = Arrays.asList();
	
	/**
	 * Builds the presentation field definitions for this presentation
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
	{
		// Field names must match the keys JavaBackedTypesDelete sets with setPresentationValue;
		// all four fields are built with the OUT mode and -1.
		return Arrays.asList(new PresentationField[]{
			new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("TYPESIZEHINT", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)});
	}

	public JavaBackedTypesDeleteConfirmPresentation() throws ASPLException
	{
		// The presentation name is derived from the class name, so a rename changes it.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
