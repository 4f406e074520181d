/*
 * Defines the read-only confirm screen for deleting an index component. It carries server and port
 * plus the relvar, index, expression and ordinal of the component that was found, all as output
 * fields, and declares no actions. Its field names must match the keys that IndexComponentDelete
 * sets with setPresentationValue, or the values are not shown.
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
 * Asks for final confirmation about deleting an index component.
 */
@Deprecated
public class IndexComponentDeleteConfirmPresentation extends Presentation {

	/**
	 * name of this presentation
	 */
	private final static String PRES_NAME = IndexComponentDeleteConfirmPresentation.class.getSimpleName();

	/**
	 * An empty list, so this presentation contributes no named actions of its own.
	 */
	private final static List<String> ACTIONS = Arrays.asList(new String[0]);

	/**
	 * Every field is OUT and shares the same settings apart from name and value type; EXPRESSION
	 * holds the attribute name taken from the stored component.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
				// OUT
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("INDEXNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("EXPRESSION", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("ORDINAL", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null));
	}

	public IndexComponentDeleteConfirmPresentation() throws ASPLException {
		// The field definitions are built anew on each call, so each presentation instance gets
		// its own PresentationField objects.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
