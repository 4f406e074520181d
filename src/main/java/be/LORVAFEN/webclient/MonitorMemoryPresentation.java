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
 * Presentation to show the memory.
 */
public class MonitorMemoryPresentation extends Presentation {  
	/**
	 * List of function names triggered by buttons
	 */
	private final static List<String> ACTIONS
		= Arrays.asList(new String[]{
			}
		);

	/**
	 * The name of the memory presentation field.
	 */
	static final String MEMORY = "MEMORY";

	/** 
	 * The presentation field definitions.
	 * @return		the list of presentation field definitions
	 * @throws ASPLException should never happen
	 */
	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		// SERVER and MONITORPORT show which monitor the figures came from. There is no PORT field
		// because MonitorMemory uses only the monitor connection. MEMORY is a list, and its four
		// integer sub-fields (AVAILABLEPROCESSORS, USEDMEMORY, FREEMEMORY, MAXFREEMEMORY) define
		// each row. MonitorMemory passes this field's definition when building the list value, so
		// adding or renaming a sub-field changes how the command result is mapped. MonitorMemory
		// looks the field up by the literal "MEMORY", so the MEMORY constant must keep that value.
		// All fields are output only.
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
			// the memory
			new PresentationField(
				MEMORY,					// name
				be.ASPL.presentationlayer.List.class,	// presentation field type
				Locale.ENGLISH,			// language, ignored
				null,					// default
				false,					// entry enabled
				-1,						// column mode
				PresentationFieldIOMode.OUT,	// in/out
				null,					// dependent on
				"",						// basic help text
				"",						// style
				getPresentationFieldsMap(
					new PresentationField[]	{
						// amount of available processors
						new PresentationField(
							"AVAILABLEPROCESSORS",	// name
							IntegerType.class,		// presentation field type
							Locale.ENGLISH,			// language, ignored
							null,					// default
							false,					// entry enabled
							-1,						// column mode
							PresentationFieldIOMode.OUT,// in/out
							null,					// dependent on
							"",						// basic help text
							"",						// style
							null),					// list presentation fields
						// used memory
						new PresentationField(
							"USEDMEMORY",			// name
							IntegerType.class,		// presentation field type
							Locale.ENGLISH,			// language, ignored
							null,					// default
							false,					// entry enabled
							-1,						// column mode
							PresentationFieldIOMode.OUT,// in/out
							null,					// dependent on
							"",						// basic help text
							"",						// style
							null),					// list presentation fields
						// free memory
						new PresentationField(
							"FREEMEMORY",			// name
							IntegerType.class,		// presentation field type
							Locale.ENGLISH,			// language, ignored
							null,					// default
							false,					// entry enabled
							-1,						// column mode
							PresentationFieldIOMode.OUT,// in/out
							null,					// dependent on
							"",						// basic help text
							"",						// style
							null),					// list presentation fields
						// max free memory
						new PresentationField(
							"MAXFREEMEMORY",		// name
							IntegerType.class,		// presentation field type
							Locale.ENGLISH,			// language, ignored
							null,					// default
							false,					// entry enabled
							-1,						// column mode
							PresentationFieldIOMode.OUT,// in/out
							null,					// dependent on
							"",						// basic help text
							"",						// style
							null),					// list presentation fields
					}
				)
			),
		});
	}

    /**
     * Construct this presentation.
     * @throws ASPLException should never happen
     */
    public MonitorMemoryPresentation()
    throws ASPLException	{
    	// The simple class name is the presentation name, the same value other presentations keep
    	// in PRES_NAME.
    	super(
    			MonitorMemoryPresentation.class.getSimpleName(),
    	        MonitorMemoryPresentation.getPresentationFieldDefs(),
    	        MonitorMemoryPresentation.ACTIONS);
    }
}
