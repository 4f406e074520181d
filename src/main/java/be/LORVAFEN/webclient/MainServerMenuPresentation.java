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

/**
 * Presentation of the server menu for the selected LorvaFen server.
 */
public class MainServerMenuPresentation extends Presentation {
	
	/**
	 * Name of this presentation.
	 */
	private static	final	String	PRES_NAME
		= MainServerMenuPresentation.class.getSimpleName();
	
	/**
	 * List of function names triggered by buttons
	 */
	private final static List<String> ACTIONS
		= Arrays.asList(new String[]{
			}
		);

	/** 
	 * The presentation field definitions.
	 * @return		the list of presentation field definitions
	 * @throws ASPLException should never happen
	 */
	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		// All four fields are output only, with entry disabled and no default. They stay empty
		// until Main sets them after a successful connection check. CAPTUREDDL is a string here,
		// unlike the logical input field of the same name, because Main writes either a localized
		// note or an empty string into it.
		return Arrays.asList(new PresentationField[]	{
			// the server
			new PresentationField(
				"SERVER",				// name
				StringType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				null,					// default
				false,					// entry enabled
				-1,						// column mode
				PresentationFieldIOMode.OUT,	// in/out
				null,					// dependent on
				"",						// basic help text
				"",						// style
				null),					// list presentation fields
			// the LORVAFEN server port
			new PresentationField(
				"PORT",					// name
				IntegerType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				null,					// default
				false,					// entry enabled
				-1,						// column mode
				PresentationFieldIOMode.OUT,	// in/out
				null,					// dependent on
				"",						// basic help text
				"",						// style
				null),					// list presentation fields
			// the LORVAFEN server monitor port
			new PresentationField(
				"MONITORPORT",			// name
				IntegerType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				null,					// default
				false,					// entry enabled
				-1,						// column mode
				PresentationFieldIOMode.OUT,	// in/out
				null,					// dependent on
				"",						// basic help text
				"",						// style
				null),					// list presentation fields
			// whether the DDL instructions are captured or not
			new PresentationField(
				"CAPTUREDDL",			// name
				StringType.class,		// presentation field type
				Locale.ENGLISH,			// language, ignored
				null,					// default
				false,					// entry enabled
				-1,						// column mode
				PresentationFieldIOMode.OUT,	// in/out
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
    public MainServerMenuPresentation()
    throws ASPLException	{
    	// ACTIONS is empty, so this menu presentation defines no button-triggered functions
    	// itself.
    	super(
    			PRES_NAME,
    	        MainServerMenuPresentation.getPresentationFieldDefs(),
    	        MainServerMenuPresentation.ACTIONS);
    }
}
