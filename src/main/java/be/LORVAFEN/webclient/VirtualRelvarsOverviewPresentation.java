/*
 * Declares the screen layout used by VirtualRelvarsOverview. It has server and port as output,
 * three filter inputs, and an output list of relvar names. The field definitions are built on each
 * construction and passed to Presentation with the class's simple name and an empty action list.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class VirtualRelvarsOverviewPresentation extends Presentation {
    private static final List<String> ACTIONS = Arrays.asList(new String[0]);
    private static final String PRES_NAME = VirtualRelvarsOverviewPresentation.class.getSimpleName();

    /**
     * VirtualRelvarsOverview reads and writes these keys. REFERENCEDRELVARNAME has no constant and
     * is spelled as a literal in both classes, so renaming it means changing both places.
     */
    static final String NAMEPATTERN = "NAMEPATTERN";
    static final String RELVARLIST = "RELVARLIST";
    static final String INCLUDEINDIRECTREFERENCES = "INCLUDEINDIRECTREFERENCES";

    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
        // The list field carries a nested map with one RELVARNAME column. VirtualRelvarsOverview
        // hands this field to ASPLListFactory together with the query result, so that column name
        // has to match an attribute the query returns.
        return Arrays.asList(
                new PresentationField("SERVER",
                        StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                new PresentationField("PORT",
                        IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                new PresentationField(NAMEPATTERN,
                        StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN,
                        null, "", "inputlongtext", null),
                new PresentationField("REFERENCEDRELVARNAME",
                        StringType.class, Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN,
                        null, "", "inputlongtext", null),
                new PresentationField(INCLUDEINDIRECTREFERENCES,
                        Logical.class, Locale.ENGLISH, null, false, 13, PresentationFieldIOMode.IN,
                        null, "", "", null),
                new PresentationField(RELVARLIST,
                        be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", getPresentationFieldsMap(new PresentationField[] {
                            new PresentationField("RELVARNAME",
                                StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                                null, "", "", null)})));
    }

    /**
     * Construction can throw ASPLException because building the field definitions can.
     */
    public VirtualRelvarsOverviewPresentation() throws ASPLException {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
