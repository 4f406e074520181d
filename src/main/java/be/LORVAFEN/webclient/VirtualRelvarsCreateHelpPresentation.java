package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Help page for the create function. It has no fields and no actions, so both lists are empty.
 */
public class VirtualRelvarsCreateHelpPresentation extends Presentation
{
    private static final List<String> ACTIONS = Arrays.asList();
    private static final String PRES_NAME = VirtualRelvarsCreateHelpPresentation.class.getSimpleName();
    /**
     * Return a list of presentation fields used by the VirtualRelvarsCreateHelpPresentation.
     *
     * @return A list of presentation fields.
     */
    private static final List<PresentationField> getPresentationFieldDefs()
    {
        // Arrays.asList() with no arguments yields a fixed-size empty list; add or remove on it
        // throws UnsupportedOperationException.
        List<PresentationField> pfl = Arrays.asList();
        return pfl;
    }

    public VirtualRelvarsCreateHelpPresentation()
    {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
