/*
 * Describes the help screen for the component delete function, a presentation with no fields and
 * no actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class UserDefinedTypesPhysicalPossrepComponentsDeleteHelpPresentation extends Presentation {

    private static final List<String> ACTIONS;

    static {
        // Empty: the help screen offers no actions.
        ACTIONS = Arrays.asList(new String[] {  });
    }
    
    private static final String PRES_NAME = UserDefinedTypesPhysicalPossrepComponentsDeleteHelpPresentation.class.getSimpleName();

    private static final List<PresentationField> getPresentationFieldDefs() {
        // No fields, so the screen has no input or output values.
        return Arrays.asList(new PresentationField[] {  });
    }

    public UserDefinedTypesPhysicalPossrepComponentsDeleteHelpPresentation() {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
