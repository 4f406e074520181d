/*
 * Defines the edit screen for one type in JavaBackedTypesManage. SERVER, PORT and TYPENAME are
 * output-only and TYPESIZEHINT is the only input. Manage prefills TYPESIZEHINT when a hint exists.
 * On submit, a null TYPESIZEHINT deletes the stored hint. A value updates the hint, or adds one
 * when none was saved before.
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

public class JavaBackedTypesManagePresentation extends Presentation
{
	//Presentation Name Constant
	private static final String PRES_NAME = JavaBackedTypesManagePresentation.class.getSimpleName();
	
	//Create Action Constants List
	private static final List<String> ACTIONS = Arrays.asList();
	
	/**
	 * Builds the presentation field definitions for this presentation
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
	{
		// TYPESIZEHINT is the only IN field here, so it is the only value the user can change on
		// this screen.
		return Arrays.asList(new PresentationField[]{
			new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("TYPESIZEHINT", StringType.class, Locale.ENGLISH, null, false, 5, PresentationFieldIOMode.IN, null, "", "inputlongtext", null)});
	}

	public JavaBackedTypesManagePresentation() throws ASPLException
	{
		// Field definitions are built when the object is constructed, and the presentation name
		// comes from the class name.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
