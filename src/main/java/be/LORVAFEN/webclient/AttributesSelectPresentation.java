/*
 * Declares a screen that picks one attribute by name: the server and port are shown read-only, and
 * a single mandatory text input, ATTRIBUTENAME, takes the name. The constructor passes the class
 * name, these three fields and an empty action list to the Presentation superclass.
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

/**
 * Presentation for attributes select functions. This selects a single attribute
 * 
 */
public class AttributesSelectPresentation extends Presentation
{
    /**
     * The simple class name, AttributesSelectPresentation, is used as the presentation's name, so
     * it changes if the class is renamed.
     */
    private static final String PRES_NAME = AttributesSelectPresentation.class.getSimpleName();
    /**
     * No actions are declared, and the fixed-size list that Arrays.asList returns cannot grow.
     */
    private static final List<String> ACTIONS = Arrays.<String>asList();

    /**
     * SERVER and PORT are output only, with position -1. ATTRIBUTENAME is the only input, at
     * position 1, and is marked mandatory, whereas the filter inputs of the overview presentation
     * are all optional.
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
        return Arrays.<PresentationField>asList(new PresentationField[]{
            new PresentationField("SERVER",
                                  StringType.class,
                                  Locale.ENGLISH,
                                  null,       // displayTitle:String
                                  false,      // mandatory
                                  -1,         // position
                                  PresentationFieldIOMode.OUT,
                                  null,       // params
                                  "",         // initialValue
                                  "",         // inputHelpFieldNameList:String
                                  null),      // form

            new PresentationField("PORT",
                                  IntegerType.class,
                                  Locale.ENGLISH,
                                  null,       // displayTitle:String
                                  false,      // mandatory
                                  -1,         // position
                                  PresentationFieldIOMode.OUT,
                                  null,       // params
                                  "",         // initialValue
                                  "",         // inputHelpFieldNameList:String
                                  null),      // form

            new PresentationField("ATTRIBUTENAME",
                                  StringType.class,
                                  Locale.ENGLISH,
                                  null,       // displayTitle:String
                                  true,      // mandatory
                                  1,         // position
                                  PresentationFieldIOMode.IN,
                                  null,       // params
                                  "",         // initialValue
                                  "inputlongtext",  // inputHelpFieldNameList:String
                                  null),      // form
        });
        
    }

    /**
     * Create a new AttributesSelectPresentation instance
     * @throws ASPLException
     */
    public AttributesSelectPresentation() throws ASPLException
    {
        // The field definitions are rebuilt for each new instance, and any ASPLException raised
        // while building them propagates out of this constructor.
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
