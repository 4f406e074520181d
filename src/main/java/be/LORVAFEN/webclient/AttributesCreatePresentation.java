/*
 * Declares the attribute creation form. SERVER and PORT are output-only fields with order -1. The
 * four input fields follow in display order 1 to 4, with style names for long or short text boxes.
 * AttributesCreate reads ATTRIBUTENAME, TYPENAME, MAXIMUMLENGTH and HEADINGATTRS by these exact
 * names.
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

public class AttributesCreatePresentation extends Presentation {

	/**
	 * Shared field name; AttributesCreate reads the comma-separated heading attribute names
	 * through this constant.
	 */
	final static String HEADINGATTRS = "HEADINGATTRS";

	private static final String PRES_NAME = AttributesCreatePresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList(new String[] {});

	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		// The fifth constructor argument is true only for ATTRIBUTENAME and TYPENAME, the two
		// fields AttributesCreate reads without a null check; MAXIMUMLENGTH and HEADINGATTRS may
		// come back null there.
		return Arrays.asList(new PresentationField[]{
			new PresentationField("SERVER",
					StringType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT",
					IntegerType.class, Locale.ENGLISH, null, false,
					-1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("ATTRIBUTENAME",
					StringType.class, Locale.ENGLISH, null, true,
					1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField("TYPENAME",
					StringType.class, Locale.ENGLISH, null, true,
					2, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField("MAXIMUMLENGTH",
					IntegerType.class, Locale.ENGLISH, null, false,
					3, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),
			new PresentationField(AttributesCreatePresentation.HEADINGATTRS,
					StringType.class, Locale.ENGLISH, null, false,
					4, PresentationFieldIOMode.IN, null, "", "inputlongtext", null)
			});
	}

    public AttributesCreatePresentation() throws ASPLException {
        super(PRES_NAME, AttributesCreatePresentation.getPresentationFieldDefs(), ACTIONS);
    }

}
