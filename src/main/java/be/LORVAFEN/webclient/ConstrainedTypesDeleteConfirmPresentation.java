/*
 * A read-only confirmation page for deleting a constrained type. It shows server, port, type name,
 * base type and expression, all as output fields with no inputs and no actions.
 * ConstrainedTypesDelete fills every field after loading the selected type. The next submit from
 * this page triggers the delete. The field list is built statically and passed to the Presentation
 * constructor along with the empty action list.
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

public class ConstrainedTypesDeleteConfirmPresentation extends Presentation {

	/**
	 * The presentation name is the simple class name, so renaming the class changes the name
	 * handed to the framework.
	 */
	private static final String PRES_NAME = ConstrainedTypesDeleteConfirmPresentation.class
			.getSimpleName();

	/**
	 * An empty action list: the page offers no named actions, and submitting is what confirms.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	private static final List<PresentationField> getPresentationFieldDefs()
			throws ASPLException {

		// Every field is output-only, with input false and defaultActionNum -1. That means nothing
		// entered here can change the object being deleted, which comes from the function context
		// instead. No field has a default value, so all five show nothing until
		// ConstrainedTypesDelete sets them, including server and port after the page switch.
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
                        false, // Input
                        -1, //Volgorde
                        PresentationFieldIOMode.OUT, // ioMode
                        null, // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "", // htmlCSSStyleError
                        null),

                /* BaseType */
                new PresentationField("BASETYPE",
                        StringType.class,
                        Locale.ENGLISH,
                        null, //defaultValue
                        false, // Input
                        -1, // Volgorde
                        PresentationFieldIOMode.OUT, // ioMode
                        null, // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "", // htmlCSSStyleError
                        null),

                /* Expressie*/
                new PresentationField("EXPRESSION",
                        StringType.class,
                        Locale.ENGLISH,
                        null, //defaultValue
                        false, // Input
                        -1, //Volgorde
                        PresentationFieldIOMode.OUT, // ioMode
                        null, // htmlType
                        "", // htmlCSSStyle // CSS stijl
                        "", // htmlCSSStyleError
                        null)
		);
	}


	/**
	 * Field definitions are built while the constructor arguments are evaluated, so an
	 * ASPLException from them aborts construction.
	 */
	public ConstrainedTypesDeleteConfirmPresentation() throws ASPLException {

		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);

	}
}
