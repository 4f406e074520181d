/*
 * Builds the form for entering the expression of one non-physical possrep component. The server,
 * port, type name, possrep name, component name and physical component names are all output-only.
 * SP_EXPRESSION is the single input field and is passed "textarea" where every other field passes
 * null. Two actions, NextComponent and PrevComponent, are offered on this form. The physical
 * component names field reuses the constant from the create presentation, so both forms address
 * the value under the same key.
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

public class UserDefinedTypesNonPhysicalPossrepsCreateTHE_ExpressionsPresentation extends Presentation {
    // action btns
    private static final List<String> ACTIONS = Arrays.asList("NextComponent", "PrevComponent");

    /**
     * Derived from the class name, as in the other presentations of this package.
     */
    private static final String PRES_NAME = UserDefinedTypesNonPhysicalPossrepsCreateTHE_ExpressionsPresentation.class
            .getSimpleName();

    /**
     * Every field except SP_EXPRESSION is OUT with the flag false and -1. SP_EXPRESSION alone is
     * IN with the flag true and 1.
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
        // The shown possrep and component are display-only here, so they can't be edited while
        // their expression is entered.
        return Arrays.asList(
                // out fields
                new PresentationField("SERVER", StringType.class,
                        Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                new PresentationField("PORT", IntegerType.class,
                        Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                // non-physical possrep
                new PresentationField("TYPENAME", StringType.class,
                        Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                new PresentationField("POSSREPNAME", StringType.class,
                        Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                // non-physical possrep component
                new PresentationField("COMPONENTNAME", StringType.class,
                        Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                // physical possrep component names
                new PresentationField(UserDefinedTypesNonPhysicalPossrepsCreatePresentation.PHYSICALPOSSREPCOMPONENTNAMES, StringType.class,
                        Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,
                        null, "", "", null),
                // component expression
                new PresentationField("SP_EXPRESSION", StringType.class,
                        Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN,
                        "textarea", "", "", null));
    }

    /**
     * Same construction pattern as the create presentation: the simple name, the static field list
     * and the two-action list.
     */
    public UserDefinedTypesNonPhysicalPossrepsCreateTHE_ExpressionsPresentation() throws ASPLException {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
