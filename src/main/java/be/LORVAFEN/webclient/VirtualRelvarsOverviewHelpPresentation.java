/*
 * Defines the help screen for the virtual relvars overview as a presentation with no fields and no
 * actions, named after its own class's simple name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class VirtualRelvarsOverviewHelpPresentation extends Presentation {
    
    private static final List<String> ACTIONS = Arrays.asList(new String[0]);
    private static final String PRES_NAME = VirtualRelvarsOverviewHelpPresentation.class.getSimpleName();

    private static final List<PresentationField> getPresentationFieldDefs() {
        return Arrays.asList(
                new PresentationField[0]);
    }

    public VirtualRelvarsOverviewHelpPresentation() {
        // The field list is built afresh for each instance.
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
