/*
 * Declares an empty help screen for creating tuple constraints: no fields and no actions are
 * passed to Presentation. TupleConstraintsCreate links to this class through its HelpPresentation
 * annotation.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class TupleConstraintsCreateHelpPresentation extends Presentation {
    private static final String PRES_NAME = TupleConstraintsCreateHelpPresentation.class.getSimpleName();
    private static final List<String> ACTIONS = Arrays.asList();
    private static final List<PresentationField> getPresentationFieldDefs() {
        return Arrays.asList(new PresentationField []{
        });
    }

    public TupleConstraintsCreateHelpPresentation() {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
