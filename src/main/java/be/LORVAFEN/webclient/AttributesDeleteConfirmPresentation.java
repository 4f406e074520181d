/*
 * Declares the confirmation page shown before an attribute is deleted: four output-only fields,
 * SERVER, PORT, ATTRIBUTENAME and TYPENAME, and no actions. AttributesDelete fills all four in its
 * selection step and again before running the delete. The field names here must therefore match
 * the strings it passes to setPresentationValue.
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

public class AttributesDeleteConfirmPresentation extends Presentation {

	private static final String PRES_NAME = AttributesDeleteConfirmPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList(new String[] {});

	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		return Arrays.asList(new PresentationField[]{
			new PresentationField("SERVER",
					StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT",
					IntegerType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("ATTRIBUTENAME",
					StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("TYPENAME",
					StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null)
			});
	}

	/**
	 * Can throw ASPLException because the field definitions are built inside the super call.
	 */
	public AttributesDeleteConfirmPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
