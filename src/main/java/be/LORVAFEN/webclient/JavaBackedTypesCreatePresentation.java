/*
 * Defines the form behind JavaBackedTypesCreate, with no actions. SERVER and PORT are output-only
 * and show the target server. TYPENAME and TYPESIZEHINT are inputs with the inputlongtext style,
 * and TYPENAME is the only field built with the boolean argument true.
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

public class JavaBackedTypesCreatePresentation extends Presentation
{
	//Presentation Name Constant
	private static final String PRES_NAME = JavaBackedTypesCreatePresentation.class.getSimpleName();
	
	//Create Action Constants List
	private static final List<String> ACTIONS = Arrays.asList();
	
	/**
	 * Builds the presentation field definitions for this presentation
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
	{
		// These field names are the keys JavaBackedTypesCreate passes to getPresentationValue, so
		// renaming one here breaks the lookup there.
		return Arrays.asList(new PresentationField[]{
			new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField("TYPESIZEHINT", StringType.class, Locale.ENGLISH, null, false, 5, PresentationFieldIOMode.IN, null, "", "inputlongtext", null)});
	}

	public JavaBackedTypesCreatePresentation() throws ASPLException
	{
		// PRES_NAME comes from the class's simple name, so renaming this class also changes the
		// presentation name.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
