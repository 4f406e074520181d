/*
 * Declares the field layout of a screen that lists attributes. The server and port are shown
 * read-only, and four optional inputs take filter values: a name pattern, a type name, and a lower
 * and an upper length bound. ATTRIBUTELIST carries the result rows, and each row is described by a
 * nested field map of attribute name, type name, maximum length and a type-management function
 * value, all output only. The static getPresentationFieldDefs builds the whole field list, and the
 * constructor passes it, the class name and an empty action list to the Presentation superclass.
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

/**
 * Presentation for attributes overview webclient function. This lists all
 * attributes.
 * 
 */
public class AttributesOverviewPresentation extends Presentation
{
    /**
     * Empty, so this presentation declares no actions of its own; Arrays.asList returns a
     * fixed-size list, so nothing can be added to it later.
     */
    private static final List<String> ACTIONS = Arrays.<String>asList();
    /**
     * The presentation is registered under the simple class name, AttributesOverviewPresentation,
     * so renaming the class also renames the presentation.
     */
    private static final String PRES_NAME = AttributesOverviewPresentation.class.getSimpleName();
    
    /**
     * Field names are package-private constants so other classes in this package can refer to the
     * list and filter fields without repeating the literals; SERVER, PORT and TYPENAME are written
     * as plain literals instead.
     */
    static final String ATTRIBUTELIST = "ATTRIBUTELIST";
    /**
     * Name of the optional integer input for the lower length bound, which is placed third among
     * the inputs (position 9).
     */
    static final String LENGTHCONSTRAINTATLEAST = "LENGTHCONSTRAINTATLEAST";
    /**
     * Name of the optional integer input for the upper length bound, which is placed last among
     * the inputs (position 13).
     */
    static final String LENGTHCONSTRAINTATMOST = "LENGTHCONSTRAINTATMOST";
    /**
     * Name of the first input, an optional free-text field at position 1.
     */
    static final String NAMEPATTERN = "NAMEPATTERN";
    /**
     * Names a column of each ATTRIBUTELIST row, not a top-level field; it is declared only inside
     * the nested row map.
     */
    static final String TYPESMANAGEFUNCTION = "TYPESMANAGEFUNCTION";

    /**
     * Builds every field definition in one expression and is declared to throw ASPLException,
     * which the constructor passes on, so a failure while defining any field stops the
     * presentation from being created.
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
        // Output fields use position -1 and an empty input-help list. The four inputs get
        // positions 1, 5, 9 and 13, which orders them as name pattern, type name, minimum length
        // and maximum length. The text inputs name inputlongtext as their help field and the
        // integer bounds name inputshorttext. TYPENAME appears here as an input and again inside
        // the ATTRIBUTELIST row map as an output, in two separate field maps. MAXIMUMLENGTH in the
        // row is a LongIntegerType, while the bound inputs are IntegerType.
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

            new PresentationField(NAMEPATTERN,
                                  StringType.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  false,         // mandatory
                                  1,             // position
                                  PresentationFieldIOMode.IN,
                                  null,          // params
                                  "",            // initialvalue
                                  "inputlongtext",  // inputHelpFieldNameList
                                  null),         // form

            new PresentationField("TYPENAME",
                                  StringType.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  false,         // mandatory
                                  5,             // position
                                  PresentationFieldIOMode.IN,
                                  null,          // params
                                  "",            // initialvalue
                                  "inputlongtext",  // inputHelpFieldNameList
                                  null),         // form

            new PresentationField(LENGTHCONSTRAINTATLEAST,
                                  IntegerType.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  false,         // mandatory
                                  9,             // position
                                  PresentationFieldIOMode.IN,
                                  null,          // params
                                  "",            // initialvalue
                                  "inputshorttext",  // inputHelpFieldNameList
                                  null),         // form

            new PresentationField(LENGTHCONSTRAINTATMOST,
                                  IntegerType.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  false,         // mandatory
                                  13,             // position
                                  PresentationFieldIOMode.IN,
                                  null,          // params
                                  "",            // initialvalue
                                  "inputshorttext",  // inputHelpFieldNameList
                                  null),         // form

            new PresentationField(ATTRIBUTELIST,
                                  be.ASPL.presentationlayer.List.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  false,         // mandatory
                                  -1,            // position
                                  PresentationFieldIOMode.OUT,
                                  null,          // params
                                  "",            // initialvalue
                                  "",            // inputHelpFieldNameList
                                  getPresentationFieldsMap(new PresentationField[]{
                                    new PresentationField("ATTRIBUTENAME",
                                                          StringType.class,
                                                          Locale.ENGLISH,
                                                          null,       // displayTitle:String
                                                          false,      // mandatory
                                                          -1,         // position
                                                          PresentationFieldIOMode.OUT,
                                                          null,       // params
                                                          "",         // initialValue
                                                          "",         // inputHelpFieldNameList:String
                                                          null),     // form

                                    new PresentationField("TYPENAME",
                                                          StringType.class,
                                                          Locale.ENGLISH,
                                                          null,         // displayTitle:String
                                                          false,      // mandatory
                                                          -1,         // position
                                                          PresentationFieldIOMode.OUT,
                                                          null,       // params
                                                          "",         // initialValue
                                                          "",         // inputHelpFieldNameList:String
                                                          null),

                                    new PresentationField("MAXIMUMLENGTH",
                                                          LongIntegerType.class,
                                                          Locale.ENGLISH,
                                                          null,         // displayTitle:String
                                                          false,      // mandatory
                                                          -1,         // position
                                                          PresentationFieldIOMode.OUT,
                                                          null,       // params
                                                          "",         // initialValue
                                                          "",         // inputHelpFieldNameList:String
                                                          null),

                                    new PresentationField(TYPESMANAGEFUNCTION,
                                          StringType.class,
                                          Locale.ENGLISH,
                                          null,          // displayTitle
                                          false,         // mandatory
                                          -1,            // position
                                          PresentationFieldIOMode.OUT,
                                          null,          // params
                                          "",            // initialvalue
                                          "",            // inputHelpFieldNameList
                                          null),
                                  }))
                
            });
    }


    /**
     * Create a new AttributesOverviewPresentation instance
     * 
     * @throws ASPLException
     */
    public AttributesOverviewPresentation() throws ASPLException
    {
        // getPresentationFieldDefs runs on each construction, so every instance gets newly built
        // field objects rather than a shared list.
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }


}
