/*
 * Describes the create form read by RecordAttributesCreate, whose getPresentationValue calls use
 * these field names. SERVER and PORT are output-only and filled from the server session. The
 * relvar, attribute and record type names and the ordinal are inputs. The form defines no actions.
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

public class RecordAttributesCreatePresentation extends Presentation {

	
	private final static String PRES_NAME = RecordAttributesCreatePresentation.class.getSimpleName();
	private final static List<String> ACTIONS =	Arrays.asList();
	/**
	 * ORDINAL is the only input whose fifth argument is false, and RecordAttributesCreate computes
	 * an ordinal when its value is null. The sixth argument is -1 for the output fields and rises
	 * by four across the inputs.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return
			Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null,
					false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1,
					PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, true, 5,
					PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("RECORDTYPENAME", StringType.class, Locale.ENGLISH, null, true, 9,
					PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("ORDINAL", IntegerType.class, Locale.ENGLISH, null, false, 13,
					PresentationFieldIOMode.IN, null, "", "inputshorttext", null)
				);
	}

	/**
	 * The presentation is registered under its simple class name.
	 */
	public RecordAttributesCreatePresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
