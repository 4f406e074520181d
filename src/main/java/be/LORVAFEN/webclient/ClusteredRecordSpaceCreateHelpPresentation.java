/*
 * Defines the help page for ClusteredRecordSpaceCreate as a presentation with no fields and no
 * actions, identified only by its class's simple name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Title: ClusteredRecordSpaceCreateHelpPresentation</p>
 * <p>Description: Handles presentation of help page used by ClusteredRecordSpaceCreate</p>
 */
public class ClusteredRecordSpaceCreateHelpPresentation extends Presentation {

    /**
     * Because the name is taken from the class, renaming the class changes the name the
     * presentation layer receives.
     */
    private static final String PRES_NAME = ClusteredRecordSpaceCreateHelpPresentation.class.getSimpleName();
    


    private static final List<String> ACTIONS = Arrays.asList(new String[] {});

    private static final List<PresentationField> getPresentationFieldDefs()
    {
        return Arrays.asList(new PresentationField[] {});
    }

    public ClusteredRecordSpaceCreateHelpPresentation()
    {
        super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
    }
}
