package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Presentation to select the name of the LorvaFen server.
 */
public class MainSelectSessionServerPresentation extends Presentation {
	
	/**
	 * List of function names triggered by buttons
	 */
	private final static List<String> ACTIONS
		= Arrays.asList(new String[]{
			}
		);

	/**
	 * Name of this presentation.
	 */
	private static	final	String	PRES_NAME
		= MainSelectSessionServerPresentation.class.getSimpleName();

	/**
	 * The name of the DDL capture presentation field.
	 */
	static final String CAPTUREDDL = "CAPTUREDDL";
	
	/** 
	 * The presentation field definitions.
	 * @return		the list of presentation field definitions
	 * @throws ASPLException should never happen
	 */
	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		// Names must match the keys Main reads and casts: SERVER as string, PORT and MONITORPORT
		// as integer, CAPTUREDDL as logical. Renaming one breaks Main. Defaults are text parsed
		// per field type: "50000" and "50002" as integers, "false" as logical. Main trims the
		// server name, so surrounding blanks in the entry are harmless.
		return Arrays.asList(new PresentationField[]	{
			// the server
			new PresentationField(
				"SERVER",				// name
				StringType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				"Localhost",			// default
				true,					// entry enabled
				1,						// column mode
				PresentationFieldIOMode.IN,	// in/out
				null,					// dependent on
				"",						// basic help text
				"inputlongtext",		// style
				null),					// list presentation fields
			// the LORVAFEN server port
			new PresentationField(
				"PORT",					// name
				IntegerType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				"50000",				// default
				true,					// entry enabled
				5,						// column mode
				PresentationFieldIOMode.IN,	// in/out
				null,					// dependent on
				"",						// basic help text
				"inputshorttext",		// style
				null),					// list presentation fields
			// the LORVAFEN server monitor port
			new PresentationField(
				"MONITORPORT",			// name
				IntegerType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				"50002",				// default
				true,					// entry enabled
				9,						// column mode
				PresentationFieldIOMode.IN,	// in/out
				null,					// dependent on
				"",						// basic help text
				"inputshorttext",		// style
				null),					// list presentation fields
			// whether the DDL is captured or not
			new PresentationField(
				CAPTUREDDL,				// name
				Logical.class,			// presentation field type
				Locale.ENGLISH,			// language, ignored
				"false",				// default
				true,					// entry enabled
				13,						// column mode
				PresentationFieldIOMode.IN,	// in/out
				null,					// dependent on
				"",						// basic help text
				"",						// style
				null),					// list presentation fields
		});
	}

    /**
     * Construct this presentation.
     * @throws ASPLException should never happen
     */
    public MainSelectSessionServerPresentation()
    throws ASPLException	{
    	// ACTIONS is empty, so no button on this presentation triggers a sub-function. PRES_NAME
    	// is the simple class name, so renaming the class renames the presentation.
    	super(
    			PRES_NAME,
    	        MainSelectSessionServerPresentation.getPresentationFieldDefs(),
    	        MainSelectSessionServerPresentation.ACTIONS);
    }
}
