/*
 * Help presentation for the create function, named after its own class and declaring no fields and
 * no actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class HashedRecordSpaceCreateHelpPresentation extends Presentation {
    
    private static final String PRES_NAME = HashedRecordSpaceCreateHelpPresentation.class.getSimpleName(); //$NON-NLS-1$
    /**
     * Returns an empty field list, which the constructor passes along with the equally empty
     * action list.
     */
    private static final List<PresentationField> getPresentationFieldDefs() {
        return Arrays.asList();
    }
    private static final List<String> ACTIONS = Arrays.asList();

    public HashedRecordSpaceCreateHelpPresentation() {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
