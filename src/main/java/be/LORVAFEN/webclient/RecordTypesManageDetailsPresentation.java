/*
 * Declares the record type details screen. Server, port and relvar name are output only. Record
 * type name, file name and storage space ID are input fields that RecordTypesManage reads back
 * when saving. RECORDATTRIBUTELIST is an output list with one row per attribute.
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

public class RecordTypesManageDetailsPresentation extends Presentation {

	/**
	 * The screen declares no actions.
	 */
	private static final List<String> ACTIONS;
	static {
		ACTIONS = Arrays.asList();
	}

	private static final String PRES_NAME = RecordTypesManageDetailsPresentation.class.getSimpleName();

	/**
	 * Package-visible so that RecordTypesManage can look up this list field by the same key when
	 * filling it.
	 */
	static final String RECORDATTRIBUTELIST = "RECORDATTRIBUTELIST";

	/**
	 * The input field names must match the keys RecordTypesManage uses with getPresentationValue.
	 * The list's sub-fields ORDINAL, ATTRIBUTENAME, TYPENAME and PHYSICALLENGTH describe the
	 * columns of each attribute row produced by the join query there.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {

		return Arrays.asList(new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false,
						-1, PresentationFieldIOMode.OUT, null, "", "", null),

				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", null),

				new PresentationField("RECORDTYPENAME", StringType.class, Locale.ENGLISH, null, true, 5,
						PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

				new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, true,
						9, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

				new PresentationField("STORAGESPACEID", IntegerType.class, Locale.ENGLISH, null, true,
						13, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),

				new PresentationField(RECORDATTRIBUTELIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[] { new PresentationField("ORDINAL",
								IntegerType.class, Locale.ENGLISH, null, false, -1,
								PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField("ATTRIBUTENAME", StringType.class,
								Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField(
								"TYPENAME", StringType.class, Locale.ENGLISH, null, false, -1,
								PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField(
								"PHYSICALLENGTH", IntegerType.class, Locale.ENGLISH, null, false, -1,
								PresentationFieldIOMode.OUT, null, "", "", null) }))

		);
	}

	/**
	 * Each instance builds a fresh field list; an ASPLException from creating a field definition
	 * propagates out of the constructor.
	 */
	public RecordTypesManageDetailsPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
