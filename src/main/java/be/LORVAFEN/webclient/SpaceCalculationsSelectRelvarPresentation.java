/*
 * Defines the first page of the space calculation function, named in @InitialPresentation, where
 * server, port, monitor port and relvar name are entered. When this page is current,
 * SpaceCalculations.doPresentationLogic runs processSelectedRelvar, which reads these four values,
 * queries the relvar and its attributes, then switches to SpaceCalculationsPresentation. The
 * "Select other relvar" action returns here with the four values restored from the function
 * context.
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

/**
 * The initial presentation for the Relvarspacecalculations :<br>
 * put in the servername, ports and relvarname<br>
 * Based on the relvarname the attribute list of the relvar is shown
 */
public class SpaceCalculationsSelectRelvarPresentation extends Presentation {

	private static final String PRES_NAME = SpaceCalculationsSelectRelvarPresentation.class.getSimpleName();

	/**
	 * No actions, so input on this page is handled only by doPresentationLogic.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * Defaults are given as text: "Localhost", "50000" and "50002"; processSelectedRelvar trims
	 * the server name and reads both ports as integers.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
				// Connection settings with defaults
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, "Localhost", true, 1,
						PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, "50000", true, 5, PresentationFieldIOMode.IN,
						null, "", "inputshorttext", null),
				new PresentationField("MONITORPORT", IntegerType.class, Locale.ENGLISH, "50002", true, 9,
						PresentationFieldIOMode.IN, null, "", "inputshorttext", null),

				// Relvarname
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 13, PresentationFieldIOMode.IN,
						null, "", "inputlongtext", null) );
	}

	public SpaceCalculationsSelectRelvarPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
