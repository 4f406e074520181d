/*
 * Declares a presentation with output server and port fields and a single RELVARNAME input. It is
 * built at construction and named after the class's simple name.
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

public class VirtualRelvarsSelectPresentation extends Presentation {
    private static final List<String> ACTIONS = Arrays.asList(new String[0]);
    private static final String PRES_NAME = VirtualRelvarsSelectPresentation.class.getSimpleName();

    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
        // RELVARNAME is the one field here that passes true as the fifth PresentationField
        // argument. Every field of the overview presentation passes false there.
        return Arrays.asList(
                new PresentationField("SERVER",
                        StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                new PresentationField("PORT",
                        IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                new PresentationField("RELVARNAME",
                        StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN,
                        null, "", "inputlongtext", null));
    }

    /**
     * Throws ASPLException when the field definitions cannot be built.
     */
    public VirtualRelvarsSelectPresentation() throws ASPLException {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
