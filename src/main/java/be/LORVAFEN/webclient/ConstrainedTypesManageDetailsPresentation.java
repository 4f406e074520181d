/*
 * An editable details page for a constrained type. Server and port are output fields. Type name,
 * base type and expression are inputs with defaultActionNum 1, 2 and 3, and the expression is a
 * textarea. ConstrainedTypesManage fills all fields from the stored object. The same class then
 * reads the three inputs back on submit to build an update. There are no named actions; the static
 * lists are passed to the Presentation constructor.
 */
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

public class ConstrainedTypesManageDetailsPresentation extends Presentation {

	/**
	 * The simple class name serves as the presentation name, so a rename changes what the
	 * framework receives.
	 */
	private static final String PRES_NAME = ConstrainedTypesManageDetailsPresentation.class
			.getSimpleName();

	/**
	 * Builds the five field definitions each time a page is constructed.
	 */
	private static final List<PresentationField> getPresentationFieldDefs()
			throws ASPLException {

		// No field has a default, so the server and port stay empty until
		// setLorvaFenServerPortPresentationValues runs. The type name and base type use
		// "inputlongtext" as their error style. The expression keeps empty styles but is rendered
		// as a textarea.
		return Arrays.asList(
				
				/* Connectie info - Lorvafen server + port */
				new PresentationField("SERVER",
						StringType.class,
						Locale.ENGLISH,
						null, // defaultValue
						false, // input
						-1, // defaultActionNum
						PresentationFieldIOMode.OUT, // ioMode
						null, // htmlType
						"", // htmlCSSStyle
						"", // htmlCSSStyleError
						null),

				new PresentationField("PORT", 
						IntegerType.class,
						Locale.ENGLISH,
						null, // defaultValue
						false, // input
						-1, // defaultActionNum
						PresentationFieldIOMode.OUT, // ioMode
						null, // htmlType
						"", // htmlCSSStyle
						"", // htmlCSSStyleError
						null),
                
                /* Naam*/
                new PresentationField("TYPENAME",
                        StringType.class,
                        Locale.ENGLISH,
                        null, //defaultValue
                        true, // Input
                        1, //Volgorde
                        PresentationFieldIOMode.IN, // ioMode
                        null, // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "inputlongtext", // htmlCSSStyleError // Tekstvak na invullen wordt langer
                        null),

                /* BaseType */
                new PresentationField("BASETYPE",
                        StringType.class,
                        Locale.ENGLISH,
                        null, //defaultValue
                        true, // Input
                        2, // Volgorde
                        PresentationFieldIOMode.IN, // ioMode
                        null, // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "inputlongtext", // htmlCSSStyleError // Tekstvak na invullen wordt langer
                        null),

                /* Expressie*/
                new PresentationField("EXPRESSION",
                        StringType.class,
                        Locale.ENGLISH,
                        null, //defaultValue
                        true, // Input
                        3, //Volgorde
                        PresentationFieldIOMode.IN, // ioMode
                        "textarea", // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "", // htmlCSSStyleError
                        null)
		);
	}

	/**
	 * No named actions: only the page submit drives the update step.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * Field definitions are evaluated as a constructor argument, so their ASPLException propagates
	 * from here.
	 */
	public ConstrainedTypesManageDetailsPresentation() throws ASPLException {

		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
