/*
 * Defines the read-only confirmation screen shown before a tuple constraint is deleted: every
 * field is OUT, so the user sees the server, port, relvar name, expression, error code and message
 * text but edits none of them.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TupleConstraintsDeleteConfirmPresentation
				extends
				   Presentation
{
	/**
	 * The presentation registers under its simple class name, so the name follows any rename of
	 * the class.
	 */
	private final static String				PRES_NAME					= TupleConstraintsDeleteConfirmPresentation.class
			.getSimpleName( );
	private final static List<String>		ACTIONS						=  Arrays.asList(new String[]{
																		} );

private final static List<PresentationField> getPresentationFieldDefs( )
		throws
		   ASPLException
{
	// Field names must match the keys TupleConstraintsDelete passes to setPresentationValue.
	// SERVER and PORT are filled by setLorvaFenServerPortPresentationValues.
	final PresentationField[] pfd = new PresentationField[]
	{
		new PresentationField("SERVER",			StringType.class,		Locale.ENGLISH, null, false,-1, PresentationFieldIOMode.OUT,   null, "", "", null)
	,	new PresentationField("PORT",			IntegerType.class,		Locale.ENGLISH, null, false,-1, PresentationFieldIOMode.OUT,   null, "", "", null)
	,	new PresentationField("RELVARNAME",		StringType.class,		Locale.ENGLISH, null, false,-1, PresentationFieldIOMode.OUT,   null, "",   "", null)
	,	new PresentationField("SP_EXPRESSION",	StringType.class,		Locale.ENGLISH, null, false,-1, PresentationFieldIOMode.OUT,   null, "",   "", null)
	,	new PresentationField("ERRORCODE",		LongIntegerType.class,	Locale.ENGLISH, null, false,-1, PresentationFieldIOMode.OUT,   null, "", "", null)
	,	new PresentationField("CONSTRAINTMESSAGETEXT",StringType.class,	Locale.ENGLISH, null, false,-1, PresentationFieldIOMode.OUT,   null,"", "", null)
	};
	// Arrays.asList returns a fixed-size list backed by the array, so fields cannot be added to or
	// removed from it.
	return  Arrays.asList(pfd);
}
public TupleConstraintsDeleteConfirmPresentation()
		throws
		   ASPLException
{
	// The field definitions must exist before super runs, which is why getPresentationFieldDefs is
	// static.
	super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
}
}
