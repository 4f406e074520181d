/*
 * Describes the confirm form that RecordAttributesDelete shows after a successful lookup. All six
 * fields are output-only, so the user sees the server, port, names and ordinal of the row to
 * delete but cannot edit them. The delete itself reads the function context, not these fields. The
 * form defines no actions.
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

public class RecordAttributesDeleteConfirmPresentation extends Presentation {

	private final static String PRES_NAME = RecordAttributesDeleteConfirmPresentation.class.getSimpleName();
	private final static List<String> ACTIONS =	Arrays.asList();
	/**
	 * These field names must match the setPresentationValue calls in RecordAttributesDelete; each
	 * field has the same settings as SERVER, apart from its type.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return
			Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null,
					false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("RECORDTYPENAME", StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("ORDINAL", IntegerType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null)
				);
	}

	public RecordAttributesDeleteConfirmPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
