package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Help page for the manage function. It has no fields and no actions.
 */
public class VirtualRelvarsManageHelpPresentation extends Presentation
{
    private static final List<String> ACTIONS = Arrays.asList();
    private static final String PRES_NAME = VirtualRelvarsManageHelpPresentation.class.getSimpleName();
    /**
     * Return a list of presentation fields used by the VirtualRelvarsManageHelpPresentation.
     *
     * @return A list of presentation fields.
     */
    private static final List<PresentationField> getPresentationFieldDefs()
    {
        // Fixed-size empty list; it cannot be added to later.
        List<PresentationField> pfl = Arrays.asList();
        return pfl;
    }

    public VirtualRelvarsManageHelpPresentation()
    {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
