/*
 * Declares the record type overview screen: server and port as output, four optional filter
 * inputs, and the RECORDTYPELIST result list. The field names are the keys RecordTypesOverview
 * reads and writes, and the list's sub-field names must match the attribute names that the query
 * produces after its RENAME.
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

public class RecordTypesOverviewPresentation extends Presentation {

	private static final List<String> ACTIONS;
	static {
		ACTIONS = Arrays.asList();
	}

	private static final String PRES_NAME = RecordTypesOverviewPresentation.class.getSimpleName();

	/**
	 * Package-visible so that RecordTypesOverview reads the pattern input and fills the result
	 * list through these same keys.
	 */
	static final String NAMEPATTERN = "NAMEPATTERN";

	static final String RECORDTYPELIST = "RECORDTYPELIST";

	/**
	 * These must equal the RENAME targets in RecordTypesOverview's query, since the rows are
	 * mapped onto the list columns by those names.
	 */
	private static final String RECORDRELVARNAME = "RECORDRELVARNAME";
	private static final String RECORDFILENAME = "RECORDFILENAME";
	private static final String RECORDSTORAGESPACEID = "RECORDSTORAGESPACEID";

	/**
	 * Which filter combinations are allowed is enforced in RecordTypesOverview, not by these
	 * definitions; RECORDTYPENAME in the list is the attribute's unrenamed name.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {

		return Arrays.asList(new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false,
						-1, PresentationFieldIOMode.OUT, null, "", "", null),

				new PresentationField(NAMEPATTERN, StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, 5,
						PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

				new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, false, 13,
						PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

				new PresentationField("STORAGESPACEID", IntegerType.class, Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN, null,
						"", "inputshorttext", null),

				new PresentationField(RECORDTYPELIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[] { new PresentationField(RECORDRELVARNAME, StringType.class, Locale.ENGLISH, null, false,
								-1,
								PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField("RECORDTYPENAME", StringType.class,
								Locale.ENGLISH, null, false, -1,
								PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField(RECORDFILENAME, StringType.class, Locale.ENGLISH, null, false, -1,
								PresentationFieldIOMode.OUT, null, "", "", null), new PresentationField(RECORDSTORAGESPACEID, IntegerType.class, Locale.ENGLISH, null, false, -1,
								PresentationFieldIOMode.OUT, null, "", "", null) }))

		);
	}

	/**
	 * Each instance builds a fresh field list; an ASPLException from creating a field definition
	 * propagates out of the constructor.
	 */
	public RecordTypesOverviewPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
