/*
 * Defines the screen on which the value selector expression of each physical possrep component is
 * entered, one component at a time. The create function fills the output fields and, on each
 * submit, copies SP_EXPRESSION into the current component's value selector. It then shows the next
 * component in key order, or registers the possrep once the last component is done.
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
 * This class defines the user defined types non physical possrep create PPC
 * expressions presentation.
 */
public class UserDefinedTypesNonPhysicalPossrepsCreatePPC_ExpressionsPresentation
        extends Presentation {

    /**
     * The create function's doActionLogic compares actions case-insensitively, so these two names
     * match its PREVCOMPONENT and NEXTCOMPONENT checks and skip the superclass action handling.
     */
    private static final List<String> ACTIONS
            = Arrays.<String>asList("NextComponent", "PrevComponent");

    private static final String PRES_NAME
            = UserDefinedTypesNonPhysicalPossrepsCreatePPC_ExpressionsPresentation.class.getSimpleName();

    private static final List<PresentationField> getPresentationFieldDefs()
            throws ASPLException {

        // SP_EXPRESSION is the only input field, shown as a textarea. The six output fields take
        // values set by the create function under the same names, with the lists of component
        // names passed as their toString text.
        return Arrays.<PresentationField>asList(
                new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("POSSREPNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("COMPONENTNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("NONPHYSICALPOSSREPCOMPONENTNAMES", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, "textarea", "", "", null)
        );

    }

    public UserDefinedTypesNonPhysicalPossrepsCreatePPC_ExpressionsPresentation()
            throws ASPLException {

        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);

    }

}
