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
 * 
 * Presentation Layer's PresentationObject PagePresentation
 * variabele  SERVER(STRING OUT)
 * variabele  PORT(INTEGER OUT)
 * variabele  MONITORPORT(INTEGER OUT)
 * variabele  COMMAND(STRING IN) (textarea)
 * variabele  UPDATERESULT(STRING OUT)
 */
public class Console_updatecommandPresentation extends Presentation {

	/**
	 * Name of presentation object
	 */
	private static final String PRES_NAME = Console_updatecommandPresentation.class.getSimpleName();

	/**
	 * List of actions in pagepresentation ToQuery
	 */
	private static final List<String> ACTIONS = Arrays.asList("ToQuery");


	/**
	 * Construct list of Presentation Fields (relevant for HTML-page)
	 * in Presentation object
	 * 
	 * @return the presentation field definitions
	 * @throws ASPLException
	 */
	private static final List<PresentationField> getPresentationFieldDefs()
			throws ASPLException {

		// COMMAND and UPDATERESULT are string literals here, not constants. UPDATERESULT is a
		// StringType, while the other console pages use a DynamicColumnList for their result.
		// There is no connection default, so the function must fill SERVER and the ports.
		return Arrays.asList(
				
				/* database connection data */
				new PresentationField("SERVER", 
						StringType.class,
						Locale.ENGLISH,
						null, 	// defaultValue
						false,	// input
						-1,		// defaultActionNum
						PresentationFieldIOMode.OUT, // ioMode
						null, 	// htmlType
						"",		// htmlCSSStyle
						"",		// htmlCSSStyleError
						null), 
						
				new PresentationField("PORT", 
						IntegerType.class,
						Locale.ENGLISH,
						null,
						false,
						-1,
						PresentationFieldIOMode.OUT,
						null,
						"",
						"",
						null),
						
				new PresentationField("MONITORPORT", 
						IntegerType.class,
						Locale.ENGLISH,
						null,
						false,
						-1,
						PresentationFieldIOMode.OUT,
						null,
						"",
						"",
						null),	
				
				// update DDL/DML commands
				new PresentationField("COMMAND",
						StringType.class,
						Locale.ENGLISH,
						null,
						true, 	// input
						13,		// defaultActionNum
						PresentationFieldIOMode.IN, // ioMode
						"textarea", 
						"",
						"", 
						null),

				new PresentationField("UPDATERESULT", 
						StringType.class,
						Locale.ENGLISH,
						null,
						false,
						-1,
						PresentationFieldIOMode.OUT, // ioMode
						null, 
						"",
						"",
						null)

		);

	}

	/**
	 * Construct new Presentation object
	 * 
	 */

	public Console_updatecommandPresentation() throws ASPLException {

		// The field list is built again for each new instance, with "ToQuery" as its only action.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
