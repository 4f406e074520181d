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
 * Confirmation page for the delete. Every field is OUT, so the user can only confirm the relvar
 * shown, not edit it.
 */
public class VirtualRelvarsDeleteConfirmPresentation extends Presentation
{
    private static final List<String> ACTIONS = Arrays.asList();
    private static final String PRES_NAME = VirtualRelvarsDeleteConfirmPresentation.class.getSimpleName();
    /**
     * Return a list of presentation fields used by the VirtualRelvarsDeleteConfirmPresentation.
     *
     * @return A list of presentation fields.
     * @throws ASPLException 
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
        // the confirmation presentation only shows the fields, without input
        final PresentationField relvarNamePF = new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);
        // Same field names as on the create page; VirtualRelvarsDelete fills both by these names
        // after switching to this page.
        final PresentationField simExprPF = new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);

        // SERVER and PORT are filled by setLorvaFenServerPortPresentationValues only after
        // setPresentation has made this page current.
        List<PresentationField> pfl = Arrays.asList(// standard fields
                                                    new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                                                    new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                                                    // specific fields
                                                    simExprPF,
                                                    relvarNamePF
                                                   );

        return pfl;
    }

    public VirtualRelvarsDeleteConfirmPresentation() throws ASPLException
    {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
