/*
 * Defines the details page for one virtual relvar. It has editable inputs for the expression and
 * the name, read-only SERVER and PORT, and three read-only nested lists for declared keys,
 * inferred keys and attributes. Each list field is built bottom-up and carries a map of its row
 * fields. VirtualRelvarsManage fills the three lists by the KEYLIST, INFERREDKEYLIST and
 * ATTRIBUTELIST constants through ASPLListFactory, using these definitions as the row shapes.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class VirtualRelvarsManageDetailsPresentation extends Presentation
{
    private static final List<String> ACTIONS = Arrays.asList();
    private static final String PRES_NAME = VirtualRelvarsManageDetailsPresentation.class.getSimpleName();

    // presentation field names
    static final String
        KEYATTRIBUTES = "KEYATTRIBUTES",
        KEYLIST = "KEYLIST",
        INFERREDKEYLIST = "INFERREDKEYLIST",
        ATTRIBUTELIST = "ATTRIBUTELIST";

    /**
     * Return a list of presentation fields used by the VirtualRelvarsManageDetailsPresentation.
     *
     * @return A list of presentation fields.
     * @throws ASPLException 
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
        // input for the relational expression
        final PresentationField VirtualRelvarsSPExpressionPF = new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, "textarea", "", "", null);

        // virtual relvar name
        final PresentationField relvarNamePF = new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null);
        
        // key list, each key with its array of key attributes
        PresentationField errorCodePF = new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);
        // Row fields are created before the list that holds them, because each list constructor
        // takes the map of its row fields.
        PresentationField keyAttributeNamePF = new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);
        // KEYATTRIBUTES is used as a name under both key lists. Each use is a separate field
        // object under a different parent, so the name is never repeated within one level.
        PresentationField keyForAllPkAttrsPF = new PresentationField(KEYATTRIBUTES, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[]{keyAttributeNamePF}));
        // A KEYLIST row has two columns: ERRORCODE as a long integer and the nested KEYATTRIBUTES
        // list. For example, a key on two attributes becomes one row whose inner list holds two
        // ATTRIBUTENAME entries.
        PresentationField keyListPF = new PresentationField(KEYLIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[]{errorCodePF, keyForAllPkAttrsPF}));
        
        // inferred keys
        PresentationField inferredKeyAttributeNamePF = new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);
        PresentationField inferredKeyAttrsPF = new PresentationField(KEYATTRIBUTES, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[]{inferredKeyAttributeNamePF}));
        // Inferred keys nest the same way but without ERRORCODE, so a row carries only its list of
        // attribute names.
        PresentationField inferredKeysPF = new PresentationField(INFERREDKEYLIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[]{inferredKeyAttrsPF}));
        
        // attributes
        PresentationField attributeNamePF = new PresentationField("ATTRIBUTENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);
        PresentationField attributeTypeNamePF = new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null);
        // ATTRIBUTELIST is flat, with one row per attribute holding its name and its type name.
        PresentationField attributeListPF = new PresentationField(ATTRIBUTELIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[]{attributeNamePF, attributeTypeNamePF}));
        
        // Only these top-level fields go to the superclass. KEYATTRIBUTES, ATTRIBUTENAME,
        // ERRORCODE and TYPENAME exist only inside the maps of their parent lists.
        List<PresentationField> pfl = Arrays.asList(// standard fields
                                                    new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                                                    new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                                                    // specific fields
                                                    VirtualRelvarsSPExpressionPF,
                                                    relvarNamePF,
                                                    keyListPF,
                                                    inferredKeysPF,
                                                    attributeListPF
                                                   );

        // The list is fixed in size; a new field means adding it to the Arrays.asList call.
        return pfl;
    }

    /**
     * A new field tree is built on each construction, and VirtualRelvarsManage constructs one
     * every time it shows the details page.
     */
    public VirtualRelvarsManageDetailsPresentation() throws ASPLException
    {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
