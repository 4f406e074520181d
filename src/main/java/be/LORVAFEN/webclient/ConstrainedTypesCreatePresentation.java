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
 * Input page for ConstrainedTypesCreate. Its field names must match the keys that function reads.
 */
public class ConstrainedTypesCreatePresentation extends Presentation {
//CHECKSTYLE.OFF: DesignForExtension
	private static final String PRES_NAME = ConstrainedTypesCreatePresentation.class
			.getSimpleName();

	private static final List<PresentationField> getPresentationFieldDefs()
			throws ASPLException {

		// SERVER and PORT are output-only; this page has no MONITORPORT field. TYPENAME is
		// declared after BASETYPE, but it carries the smaller number argument. Only the two
		// single-line inputs use "inputlongtext" as their error style.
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
                
                /* BaseType */
                new PresentationField("BASETYPE",
                        StringType.class,
                        Locale.ENGLISH,
                        null, //defaultValue
                        true, // Input
                        2, //Volgorde
                        PresentationFieldIOMode.IN, // ioMode
                        null, // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "inputlongtext", // htmlCSSStyleError // Tekstvak na invullen wordt langer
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
	 * Empty action list: the page offers no named actions.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	public ConstrainedTypesCreatePresentation() throws ASPLException {

		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
