/*
 * Defines the command page: the same connection display fields and result column list as the query
 * page, but with a COMMAND textarea as input and one action, "ToQuery". Unlike the query page, the
 * connection fields have defaults: "Localhost", "50000" and "50002". All three defaults are given
 * as strings, even for the two IntegerType fields. The result field is keyed by a literal here
 * rather than by a constant. The static lists are passed to the Presentation constructor.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.DynamicColumnList;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Console_querycommandPresentation extends Presentation {

	/**
	 * Single action name handed to the superclass unchanged.
	 */
	private static final List<String> ACTIONS = Arrays.asList(
			"ToQuery");

	/**
	 * Presentation name follows the simple class name, so a rename changes it.
	 */
	private static final String PRES_NAME = Console_querycommandPresentation.class
			.getSimpleName();
	
	/**
	 * Package-visible key of the only input field on this page.
	 */
	static final String COMMAND = "COMMAND";


	/**
	 * Constructs the list of presentation fields of this presentation
	 * 
	 * @return the presentation field definitions
	 * @throws ASPLException
	 */

	private static final List<PresentationField> getPresentationFieldDefs()
			throws ASPLException {

		// The COMMAND field is the only input, with defaultActionNum 3. Every other field is
		// output-only, with -1.
		return Arrays.asList(
				
				/* database connection data */
				new PresentationField("SERVER", 
						StringType.class,
						Locale.ENGLISH,
						"Localhost", // defaultValue (Localhost)
						false,	// input
						-1,		// defaultActionNum
						PresentationFieldIOMode.OUT, // ioMode
						null, //htmlType
						"",	// htmlCSSStyle
						"",	// htmlCSSStyleError
						null), 
						
				new PresentationField("PORT", 
						IntegerType.class,
						Locale.ENGLISH,
						"50000",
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
						"50002",
						false,
						-1,
						PresentationFieldIOMode.OUT,
						null,
						"",
						"",
						null),
					
				// DDL/DML
				new PresentationField(COMMAND,
						StringType.class,
						Locale.ENGLISH,
						null,
						true, 	// input
						3, 		// defaultActionNum
						PresentationFieldIOMode.IN, // ioMode
						"textarea", // htmlType
						"", // htmlCSSStyle
						"", // htmlCSSStyleError
						null),

				new PresentationField("QUERYRESULT", 
						DynamicColumnList.class,
						Locale.ENGLISH,
						null,
						false,
						-1,
						PresentationFieldIOMode.OUT, // ioMode
						null, 
						"",	// htmlCSSStyle
						"",	// htmlCSSStyleError
						null)

		);

	}

	/**
	 * Constructs a new Console_querycommandPresentation object
	 * 
	 */

	public Console_querycommandPresentation() throws ASPLException {

		// Field definitions are built during argument evaluation, so their ASPLException
		// propagates out of this constructor.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
