/*
 * Defines the page where the space calculation is entered and its result shown, reached once
 * SpaceCalculations.processSelectedRelvar has found the relvar. Server, ports and relvar name come
 * back as read-only output, the storage space inputs are open for entry, and page count,
 * calculated page size and the attribute list are outputs. SpaceCalculations.doPresentationLogic
 * runs processData whenever the current presentation is not the relvar selection page, so this
 * page drives the actual calculation on the monitor.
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
 * The presentation for the storage space calculations<br>
 * Shows the expected needed pagecount for a storage space based on the entered user data
 */
public class SpaceCalculationsPresentation extends Presentation {

	private static final String PRES_NAME = SpaceCalculationsPresentation.class.getSimpleName();

	/**
	 * The only action; SpaceCalculations.doActionLogic matches it case-insensitively against
	 * "SELECT OTHER RELVAR", so the words must stay the same apart from case.
	 */
	private static final List<String> ACTIONS = Arrays.asList("Select other relvar");

	/**
	 * A new field list is built on every construction and handed to the Presentation constructor;
	 * the checked ASPLException may come from the field definitions or from
	 * getPresentationFieldsMap.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// Only ENTRYSIZE and ENTRYCOUNT have true as fifth argument, and processData reads them
		// without a null check, while FILENAME, STORAGESPACEID, PAGESIZE and GAPCOUNT may stay
		// empty and are tested for null there; STORAGESPACETYPE starts at "Hashedrec", and
		// processData turns its numbered value back into text through this field's
		// StorageSpaceTypeEnum type; ATTRIBUTELIST nests ATTRIBUTENAME and TYPESIZEHINT, the
		// columns ASPLListFactory fills from the attribute query, which is why
		// processSelectedRelvar sets this presentation before building the list.
		return Arrays.asList(
				// always show the connection fields
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
						null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("MONITORPORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
						null),

				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
						null),
				// Always show the other input field
				new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN, null, "",
						"inputlongtext", null),
				new PresentationField("STORAGESPACEID", IntegerType.class, Locale.ENGLISH, null, false, 5, PresentationFieldIOMode.IN, null, "",
						"inputshorttext", null),
				new PresentationField("STORAGESPACETYPE", StorageSpaceTypeEnum.class, Locale.ENGLISH, "Hashedrec", false, 9, PresentationFieldIOMode.IN,
						null, "", "", null),
				new PresentationField("PAGESIZE", IntegerType.class, Locale.ENGLISH, null, false, 13, PresentationFieldIOMode.IN, null, "", "inputshorttext",
						null),
				new PresentationField("GAPCOUNT", IntegerType.class, Locale.ENGLISH, null, false, 17, PresentationFieldIOMode.IN, null, "",
						"inputshorttext", null),
				new PresentationField("ENTRYSIZE", IntegerType.class, Locale.ENGLISH, null, true, 21, PresentationFieldIOMode.IN, null, "",
						"inputshorttext", null),
				new PresentationField("ENTRYCOUNT", IntegerType.class, Locale.ENGLISH, null, true, 25, PresentationFieldIOMode.IN, null, "",
						"inputshorttext", null),
				// Now the calculated value and attributetable
				new PresentationField("PAGECOUNT", IntegerType.class, Locale.ENGLISH, "0", false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("CALCULATEDPAGESIZE", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
						"", "", null),
				// list of attributes of relvar and sizehint (= number of bytes)
				new PresentationField("ATTRIBUTELIST", be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
						"", "", getPresentationFieldsMap(new PresentationField[] {
								new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
										null, "", "", null),
								new PresentationField("TYPESIZEHINT", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
										null, "", "", null) } ))

		);
	}

	/**
	 * Throws ASPLException only because building the field definitions may throw it.
	 */
	public SpaceCalculationsPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
