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
 * Presentation of input fields to create an operator.
 */
public class OperatorsCreatePresentation extends Presentation {

	/**
	 * Name of this presentation.
	 */
	private static	final	String	PRES_NAME
			= OperatorsCreatePresentation.class.getSimpleName();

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
		// SERVER and PORT are output only. The three operator fields are entered and have no
		// defaults. There is no monitor port, because operator commands use only the main
		// connection. ARGUMENTTYPENAMES holds a comma-separated list, e.g. "INT,STRING", whose
		// order becomes the argument order. Field names must match the keys OperatorsCreate and
		// OperatorsDelete read and cast to StringValue, so renaming one breaks both functions.
		// Column modes differ per field.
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
				// Operator invocation name
				new PresentationField(
						"OPERATORINVOCATIONNAME",// name
						StringType.class,		// presentation field type
						Locale.ENGLISH,			// language, ignored
						null,					// default
						true,					// entry enabled
						1,						// column mode
						PresentationFieldIOMode.IN,	// in/out
						null,					// dependent on
						"",						// basic help text
						"inputlongtext",		// style
						null),					// list presentation fields
				// Argument types
				new PresentationField(
						"ARGUMENTTYPENAMES",	// name
						StringType.class,		// presentation field type
						Locale.ENGLISH,			// language, ignored
						null,					// default
						true,					// entry enabled
						5,						// column mode
						PresentationFieldIOMode.IN,// in/out
						null,					// dependent on
						"",						// basic help text
						"inputlongtext",		// style
						null),					// list presentation fields
				// Return type
				new PresentationField(
						"RETURNTYPENAME",		// name
						StringType.class,		// presentation field type
						Locale.ENGLISH,			// language, ignored
						null,					// default
						true,					// entry enabled
						9,						// column mode
						PresentationFieldIOMode.IN,	// in/out
						null,					// dependent on
						"",						// basic help text
						"inputlongtext",		// style
						null),					// list presentation fields
			});
	}

	/**
	 * Construct this presentation.
	 * @throws ASPLException should never happen
	 */
	public OperatorsCreatePresentation()
			throws ASPLException	{
		// ACTIONS is empty, so submitting runs the function's presentation logic rather than a
		// named sub-function.
		super(
				PRES_NAME,
				getPresentationFieldDefs(),
				ACTIONS);
	}
}
