/*
 * Defines the overview screen that RelvarsOverview reads and fills. SERVER and PORT are output;
 * NAMEPATTERN, FILENAME and STORAGESPACEID are three optional filter inputs. The RELVARLIST output
 * has rows of RELVARNAME, RELVARPREDICATE and a long RELVARID. The constructor passes the simple
 * class name, these definitions and an empty action list to Presentation.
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

/**
 * LORVAFEN WebClient presentation
 */
public class RelvarsOverviewPresentation extends Presentation {
	private static final List<String> ACTIONS = Arrays.asList(
	);

	/**
	 * The three inputs pass false where the RELVARNAME inputs of the select and details screens
	 * pass true. STORAGESPACEID is IntegerType, which matches the IntegerValue cast in
	 * RelvarsOverview.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH,
										  null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH,
										  null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField(RelvarsOverviewPresentation.NAMEPATTERN, StringType.class, Locale.ENGLISH,
										  null, false, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("FILENAME", StringType.class, Locale.ENGLISH,
										  null, false, 9, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("STORAGESPACEID", IntegerType.class, Locale.ENGLISH,
										  null, false, 5, PresentationFieldIOMode.IN, null, "", "inputshorttext",null),
				new PresentationField(RelvarsOverviewPresentation.RELVARLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("RELVARNAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("RELVARPREDICATE",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("RELVARID",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)
					)
				));
	}

	private static final String PRES_NAME = RelvarsOverviewPresentation.class.getSimpleName();
	/**
	 * RelvarsOverview sets this list through the literal "RELVARLIST", not this constant, so the
	 * two must stay equal. FILENAME and STORAGESPACEID are likewise looked up there by literal.
	 */
	static final String RELVARLIST = "RELVARLIST";
	/**
	 * RelvarsOverview uses this constant both to read the pattern and to decide whether to query
	 * on entry.
	 */
	static final String NAMEPATTERN = "NAMEPATTERN";

	public RelvarsOverviewPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
