/*
 * Defines a help presentation with no fields and no actions, named after its own simple class
 * name; the create function refers to it through its help presentation annotation.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * This class defines the user defined types non physical possrep create help
 * presentation.
 */
public class UserDefinedTypesNonPhysicalPossrepsCreateHelpPresentation
        extends Presentation {

    /**
     * The action list is empty, so this help screen offers no actions of its own.
     */
    private static final List<String> ACTIONS
            = Arrays.<String>asList(
            );

    private static final String PRES_NAME
            = UserDefinedTypesNonPhysicalPossrepsCreateHelpPresentation.class.getSimpleName();

    private static final List<PresentationField> getPresentationFieldDefs() {

        return Arrays.<PresentationField>asList(

        );

    }

    public UserDefinedTypesNonPhysicalPossrepsCreateHelpPresentation() {

        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);

    }

}
