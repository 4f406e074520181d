/*
 * Defines the edit screen for one tuple constraint. Server and port are output only, while relvar
 * name, error code, expression and message text are input fields, the last two shown as text
 * areas. TupleConstraintsManage fills these fields when one constraint is selected and reads them
 * back on submit.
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

public class TupleConstraintsManageDetailsPresentation
				extends
				   Presentation
{
	private final static String				PRES_NAME					= TupleConstraintsManageDetailsPresentation.class
			.getSimpleName( );
	private final static List<String>		ACTIONS						=  Arrays.asList(new String[]{
																		} );

private final static List<PresentationField> getPresentationFieldDefs( )
		throws
		   ASPLException
{
	// The field names must equal the keys that TupleConstraintsManage reads and writes, and SERVER
	// and PORT are filled by setLorvaFenServerPortPresentationValues.
	final PresentationField[] pfd = new PresentationField[]
	{
		new PresentationField("SERVER"			, StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)
	,	new PresentationField("PORT"			, IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)
	,	new PresentationField("RELVARNAME"		, StringType.class, Locale.ENGLISH, null,  true,  1, PresentationFieldIOMode.IN, null, "28", "", null )
	,	new PresentationField("ERRORCODE"		, LongIntegerType.class, Locale.ENGLISH, null,  true,  5, PresentationFieldIOMode.IN, null, "28", "", null )
	,	new PresentationField("SP_EXPRESSION"	, StringType.class, Locale.ENGLISH, null,  true,  9, PresentationFieldIOMode.IN, "textarea",   "", "", null )
	,	new PresentationField("CONSTRAINTMESSAGETEXT",StringType.class,Locale.ENGLISH, null, false, 13, PresentationFieldIOMode.IN, "textarea", "", "", null )
	};
	return  Arrays.asList(pfd);
}
public TupleConstraintsManageDetailsPresentation()
		throws
		   ASPLException
{
	// The field list is built in a static method because it must exist before the superclass
	// constructor runs.
	super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
}
}
