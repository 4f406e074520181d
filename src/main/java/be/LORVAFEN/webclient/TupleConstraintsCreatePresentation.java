/*
 * Declares the input form for creating a tuple constraint. Server and port are OUT fields,
 * followed by relvar name, error code, expression and message text as IN fields, which
 * TupleConstraintsCreate reads under the same names. The constructor passes the class's simple
 * name, these definitions and an empty action list to Presentation.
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

public class TupleConstraintsCreatePresentation extends Presentation {
    private static final String PRES_NAME= TupleConstraintsCreatePresentation.class.getSimpleName();
    private static final List<String> ACTIONS = Arrays.asList();


        /**
         * The first three input fields have true as their fifth argument and CONSTRAINTMESSAGETEXT
         * has false; TupleConstraintsCreate checks only the message text for null. ERRORCODE uses
         * LongIntegerType, which matches the LongIntegerValue cast used when it is read.
         */
        private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
            return Arrays.asList(new PresentationField [] {
                    new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                    new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
                    new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "28", "", null),
                    new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH, null, true, 2, PresentationFieldIOMode.IN, null, "", "", null),
                    new PresentationField("SP_EXPRESSION", StringType.class, Locale.ENGLISH, null, true, 3, PresentationFieldIOMode.IN, "textarea", "", "", null),
                    new PresentationField("CONSTRAINTMESSAGETEXT", StringType.class, Locale.ENGLISH, null, false, 4, PresentationFieldIOMode.IN, "textarea", "", "", null)
            });
        }

    public TupleConstraintsCreatePresentation() throws ASPLException {
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
