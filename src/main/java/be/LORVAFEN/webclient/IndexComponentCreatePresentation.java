/*
 * Entry screen for the deprecated index component creation. Server and port are shown read-only;
 * index name, relvar name, expression and ordinal are input fields read by IndexComponentCreate.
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
 * presentation for entering details of index component to be created
 * 
 */
@Deprecated
public class IndexComponentCreatePresentation extends Presentation {

	private static final String PRES_NAME = IndexComponentCreatePresentation.class.getSimpleName();

	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * The four input names must match the keys IndexComponentCreate casts; EXPRESSION uses a
	 * textarea, while the others use the long or short text input styles.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
				new PresentationField[] {
						// LORVAFEN server section
						new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null,
								false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
						new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null,
								false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
						// Index Component detail section
						new PresentationField("INDEXNAME", StringType.class, Locale.ENGLISH,
								null, true, 5, PresentationFieldIOMode.IN, null, "",
								"inputlongtext", null),
						new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH,
								null, true, 1, PresentationFieldIOMode.IN, null, "",
								"inputlongtext", null),
						new PresentationField("EXPRESSION", StringType.class, Locale.ENGLISH,
								null, true, 13, PresentationFieldIOMode.IN, "textarea",
								"", "", null),
						new PresentationField("ORDINAL", IntegerType.class, Locale.ENGLISH,
								null, true, 9, PresentationFieldIOMode.IN, null, "",
								"inputshorttext", null),
				});
	}

	/**
	 * Builds the field list anew for each instance and can throw ASPLException while defining it.
	 */
	public IndexComponentCreatePresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
