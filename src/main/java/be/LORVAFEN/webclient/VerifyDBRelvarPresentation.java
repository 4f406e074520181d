/*
 * Declares the verify screen. SERVER and MONITORPORT are display-only OUT fields, and RELVARNAME
 * is an IN field rendered with "inputlongtext", carrying true and 1 where the others carry false
 * and -1. VerifyDBRelvar fills the two OUT fields and reads RELVARNAME on submit. The port field
 * is MONITORPORT, matching the monitor connection the verify command uses, and there are no
 * actions.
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

public class VerifyDBRelvarPresentation extends Presentation {

    private static final List<String> ACTIONS = Arrays.asList();

    private static final String PRES_NAME = VerifyDBRelvarPresentation.class
            .getSimpleName();

    private static final List<PresentationField> getPresentationFieldDefs()
	    throws ASPLException {
	return Arrays
		.asList(new PresentationField[] {
			new PresentationField(
					"SERVER",
					StringType.class,
					Locale.ENGLISH,
					null,
					false,
					-1,
					PresentationFieldIOMode.OUT,
					null,
					"",
					"",
					null
				),
			new PresentationField(
					"MONITORPORT",
					IntegerType.class,
					Locale.ENGLISH,
					null,
					false,
					-1,
					PresentationFieldIOMode.OUT,
					null,
					"",
					"",
					null
				),
				 new PresentationField(
						 "RELVARNAME",
						 StringType.class,
						 Locale.ENGLISH,
						 null,
						 true,
						 1,
						 PresentationFieldIOMode.IN,
						 null,
						 "",
						 "inputlongtext",
						 null
						)
		});
    }

    public VerifyDBRelvarPresentation() throws ASPLException {
	super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
