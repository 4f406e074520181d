/*
 * Describes the entry screen for a new database constraint. SERVER and PORT are output only.
 * ERRORCODE, CONSTRAINTLABEL, SP_EXPRESSION and CONSTRAINTMESSAGETEXT are inputs that
 * DatabaseConstraintsCreate reads under the same names. Both the expression and the message text
 * are shown as textareas.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DatabaseConstraintsCreatePresentation extends Presentation {

	private static final String PRES_NAME = DatabaseConstraintsCreatePresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * Field names and value types must line up with what DatabaseConstraintsCreate reads:
	 * ERRORCODE is a LongIntegerType because that function casts its value to LongIntegerValue.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 3,
						PresentationFieldIOMode.IN, "textarea", "", "", null),
				new PresentationField("CONSTRAINTLABEL", StringType.class, Locale.ENGLISH, null, true, 2,
						PresentationFieldIOMode.IN, null, "80", "", null),
				new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH, null, true, 1,
						PresentationFieldIOMode.IN, null, "", "inputtext", null),
				new PresentationField("CONSTRAINTMESSAGETEXT", StringType.class, Locale.ENGLISH, null, false, 4,
						PresentationFieldIOMode.IN, "textarea", "", "", null));
	}

	/**
	 * The message text is the only input built with false where the other inputs have true, and
	 * the create function treats a null value for it as no message.
	 */
	public DatabaseConstraintsCreatePresentation() throws ASPLException {

		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
