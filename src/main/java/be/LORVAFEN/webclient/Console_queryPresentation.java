/*
 * Defines a page with server, port and monitor-port display fields, a textarea input for a query,
 * and an output field that holds the result as a dynamic column list. It offers a single action
 * named "ToCommand". The field list and the action list are built statically and passed to the
 * Presentation constructor. That constructor call is the only place getPresentationFieldDefs is
 * used. QUERY and QUERYRESULT are package-visible, so other code in this package can address these
 * two fields by the same keys.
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

public class Console_queryPresentation extends Presentation {

	/**
	 * The one action name, passed unchanged to the Presentation constructor; an empty list would
	 * leave the page without actions.
	 */
	private static final List<String> ACTIONS = Arrays.asList(
			"ToCommand");

	/**
	 * The presentation name is derived from the simple class name, so renaming the class also
	 * changes the name handed to the framework.
	 */
	private static final String PRES_NAME = Console_queryPresentation.class
			.getSimpleName();
	/**
	 * Key of the only input field; it is reused below when the field is defined.
	 */
	static final String QUERY = "QUERY";
	static final String QUERYRESULT = "QUERYRESULT";


	/**
	 * Constructs the list of presentation fields of this presentation
	 * 
	 * @return the presentation field definitions
	 * @throws ASPLException
	 */

	private static final List<PresentationField> getPresentationFieldDefs()
			throws ASPLException {

		// Arrays.asList returns a fixed-size list. Connection fields have no default value, so
		// they stay empty until code sets them. QUERY is the only field marked as input.
		return Arrays.asList(
				
				/* database connection data */
				new PresentationField("SERVER", 
						StringType.class,
						Locale.ENGLISH,
						null, // defaultValue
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
				
				// query DML
				new PresentationField(QUERY,
						StringType.class,
						Locale.ENGLISH,
						null, // defaultValue
						true, 	// input
						13, 	// defaultActionNum (query)
						PresentationFieldIOMode.IN, // ioMode
						"textarea", // htmlType
						"", // htmlCSSStyle
						"", // htmlCSSStyleError
						null),

				new PresentationField(QUERYRESULT, 
						DynamicColumnList.class,
						Locale.ENGLISH, null, // defaultValue
						false, -1, PresentationFieldIOMode.OUT, // ioMode
						null, 
						"",	// htmlCSSStyle
						"",	// htmlCSSStyleError
						null)

		);

	}

	/**
	 * Constructs a new Console_queryPresentation object
	 * 
	 * @throws ASPLException
	 */

	public Console_queryPresentation() throws ASPLException {

		// getPresentationFieldDefs is evaluated as a constructor argument, so an ASPLException
		// thrown while building the fields aborts construction.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
