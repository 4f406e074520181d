/*
 * Defines the search screen that TupleConstraintsDelete and TupleConstraintsManage both open on.
 * It has three optional inputs, a relvar name pattern, a relvar name and an error code, plus a
 * CONSTRAINTS list. That list shows the matching constraints whenever a search does not return
 * exactly one.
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

public class TupleConstraintsSelectPresentation
				extends
				   Presentation
{
	private final static String				PRES_NAME					= TupleConstraintsSelectPresentation.class
			.getSimpleName( );
	private final static List<String>		ACTIONS						=  Arrays.asList(new String[]{
																			} );
	/**
	 * Package-visible constants, also used below as field names, so other classes in the package
	 * can refer to them.
	 */
	final static String 					RELVARNAMEPATTERN			= "RELVARNAMEPATTERN";
	final static String 					CONSTRAINTS					= "CONSTRAINTS";

private final static List<PresentationField> getPresentationFieldDefs( )
		throws
		   ASPLException
{
	// The CONSTRAINTS list field carries its own column definitions (error code, relvar name and
	// expression), built by getPresentationFieldsMap. ASPLListFactory.getASPLListValue reads this
	// field definition when it fills the list from the query result.
	final PresentationField[] pfd = new PresentationField[]
	{
		new PresentationField("SERVER"			, StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)
	,	new PresentationField("PORT"			, IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)
	,	new PresentationField(RELVARNAMEPATTERN	, StringType.class, Locale.ENGLISH, null, false, 1 , PresentationFieldIOMode.IN, null,	"28", "", null )
	,	new PresentationField("RELVARNAME"		, StringType.class, Locale.ENGLISH, null, false, 2 , PresentationFieldIOMode.IN, null, "28", "", null )
	,	new PresentationField("ERRORCODE"		, LongIntegerType.class, Locale.ENGLISH, null, false, 3, PresentationFieldIOMode.IN, null,  "28", "", null )
	,	new PresentationField(CONSTRAINTS		, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
				getPresentationFieldsMap( new PresentationField[]{
							new PresentationField("ERRORCODE"		, LongIntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null )
						,   new PresentationField("RELVARNAME"		, StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null )
						,   new PresentationField("SP_EXPRESSION"	, StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null )
						} )
	)
	};
	return  Arrays.asList(pfd);
}
public TupleConstraintsSelectPresentation()
		throws
		   ASPLException
{
	// The static field builder runs before super, as the superclass needs the definitions at
	// construction time.
	super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
}
}
