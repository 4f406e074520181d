/*
 * Defines the entry screen named as initial presentation by both IndexComponentManage and
 * IndexComponentDelete. Server and port are output fields, while index name, relvar name,
 * attribute name and ordinal are input fields. Both function classes use ATTRIBUTENAME when it
 * holds a value and fall back to ORDINAL otherwise.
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
 * Allows to select an index to add to or a component to manipulate.
 */
@Deprecated
public class IndexComponentSelectPresentation extends Presentation {

	/**
	 * constructs new instance
	 */
	public IndexComponentSelectPresentation() throws ASPLException {
		// The field definitions are built on each call, so every instance gets its own field
		// objects.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

	/**
	 * name of this presentation
	 */
	private final static String PRES_NAME = IndexComponentSelectPresentation.class.getSimpleName();

	/**
	 * An empty list, so this presentation declares no named actions.
	 */
	private final static List<String> ACTIONS = Arrays.asList(new String[0]);

	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// INDEXNAME and RELVARNAME pass true where ATTRIBUTENAME and ORDINAL pass false, and the
		// function classes need both names but only one of attribute name and ordinal.
		return Arrays.asList(
				// OUT
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				// IN
				new PresentationField("INDEXNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("ORDINAL", IntegerType.class, Locale.ENGLISH, null, false, 13, PresentationFieldIOMode.IN, null, "", "inputshorttext", null)

		);

	}
}
