/*
 * Defines the input page for creating a virtual relvar. SERVER and PORT are OUT fields that only
 * show the connection. RELVARNAME, a long-text input, and SP_EXPRESSION, a textarea, are IN
 * fields. VirtualRelvarsCreate reads these two names back on submit, so renaming a field here
 * breaks that lookup.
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

public class VirtualRelvarsCreatePresentation extends Presentation
{
    private static final List<String> ACTIONS = Arrays.asList();
    private static final String PRES_NAME = VirtualRelvarsCreatePresentation.class.getSimpleName();
    /**
     * Return a list of presentation fields used by the VirtualRelvarsCreatePresentation.
     *
     * @return A list of presentation fields.
     * @throws ASPLException 
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
        // virtual relvar name
        PresentationField relvarNamePF = new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null);
        
        // input for the relational expression
        final PresentationField simExprPF = new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, "textarea", "", "", null);
        
        // The name field is built first but listed after the expression; only this list, in this
        // order, is handed to the superclass.
        List<PresentationField> pfl = Arrays.asList(// standard fields
                                                    new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                                                    new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                                                    // specific fields
                                                    simExprPF,
                                                    relvarNamePF
                                                   );

        // Arrays.asList gives a fixed-size list, so adding or removing fields later means editing
        // this call rather than the returned list.
        return pfl;
    }

    /**
     * Each construction builds a fresh field list, because getPresentationFieldDefs runs on every
     * call instead of being cached in a static field.
     */
    public VirtualRelvarsCreatePresentation() throws ASPLException
    {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
