/*
 * Defines a screen with SERVER and PORT as output, a single input RELVARNAME, and no actions,
 * passed with its simple class name to Presentation. The RELVARNAME definition uses the same
 * arguments as the input of that name in RelvarsManageDetailsPresentation.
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
 * LORVAFEN WebClient presentation
 */
public class RelvarsSelectPresentation extends Presentation {

	private static final String PRES_NAME = RelvarsSelectPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList(
	);

	@SuppressWarnings("null")
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// Builds new field objects on each call, so instances never share them.
		return Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH,
										  null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH,
										  null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH,
										  null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null)
			);
	}

	/**
	 * Declares ASPLException because the field builder is declared to throw it.
	 */
	public RelvarsSelectPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
