/*
 * Defines the input form for HashedRecordSpaceCreate: two output fields for server and port, then
 * the inputs that doPresentationLogic reads by the same names to build a HashedRecordSpace.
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

public class HashedRecordSpaceCreatePresentation extends Presentation {
    /**
     * The simple class name serves as the presentation's name.
     */
    private static final String PRES_NAME = HashedRecordSpaceCreatePresentation.class.getSimpleName();
    
    /**
     * Field names must match the keys HashedRecordSpaceCreate reads, so a rename here must be made
     * there as well. The fifth argument is true for every input except EXTENTSCOUNT, and Create
     * substitutes 0 when that value is null.
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
        return Arrays.asList(
                new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
                new PresentationField("STORAGESPACEID", IntegerType.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),
                new PresentationField("PAGECOUNT", IntegerType.class, Locale.ENGLISH, null, true, 9, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),
                new PresentationField("GAPCOMPRESSIONTHRESHOLD", IntegerType.class, Locale.ENGLISH, null, true, 17, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),
                new PresentationField("MAXIMUMGAPS", IntegerType.class, Locale.ENGLISH, null, true, 13, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),
                new PresentationField("EXTENTSCOUNT", IntegerType.class, Locale.ENGLISH, null, false, 21, PresentationFieldIOMode.IN, null, "", "inputshorttext", null)
                );
    }

    private static final List<String> ACTIONS = Arrays.asList();

    /**
     * Declares ASPLException because building the field definitions may throw it.
     */
    public HashedRecordSpaceCreatePresentation() throws ASPLException {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
