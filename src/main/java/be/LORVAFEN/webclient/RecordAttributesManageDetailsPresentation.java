/*
 * Defines the details form for changing a record attribute: SERVER and PORT are output only, and
 * four input fields take the new relvar name, record type name, attribute name and ordinal.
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

public class RecordAttributesManageDetailsPresentation extends Presentation {

	private static final String PRES_NAME = RecordAttributesManageDetailsPresentation.class.getSimpleName();
	/**
	 * An empty list, so the form declares no actions.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * The field names must equal the keys that RecordAttributesManage passes to
	 * getPresentationValue and setPresentationValue. The declared type classes match the value
	 * classes it casts to, StringValue for the names and IntegerValue for NEWORDINAL.
	 */
	private static final List<PresentationField> getPresentationFieldDefs () throws ASPLException {
		return Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("NEWRELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("NEWRECORDTYPENAME", StringType.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("NEWATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, true, 9, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("NEWORDINAL", IntegerType.class, Locale.ENGLISH, null, true, 13, PresentationFieldIOMode.IN, null, "", "inputshorttext", null)
				);
	}


	/**
	 * Builds a fresh field list on each construction, which happens every time the manage function
	 * switches to this form.
	 */
	public RecordAttributesManageDetailsPresentation ()
			throws ASPLException {
		super (PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
