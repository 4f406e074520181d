/*
 * Declares the client certificate create screen: the server and port are shown read-only, followed
 * by three mandatory inputs for the client ID, the algorithm and an uploaded certificate file. The
 * names CLIENTID, ALGORITHM and CERTIFICATEFILE are the ones ClientCertificatesCreate reads back
 * with getPresentationValue, so renaming a field here needs the same change there. The constructor
 * passes the class name, these fields and the empty action list to Presentation.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;
import be.ASPL.presentationlayer.X509CertificateType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Presentation for client certificate create webclient function.
 * 
 *
 */
public class ClientCertificatesCreatePresentation extends Presentation
{
    /**
     * The presentation name is the simple class name, ClientCertificatesCreatePresentation.
     */
    private static final String PRES_NAME = ClientCertificatesCreatePresentation.class.getSimpleName();
    /**
     * Declares no actions; the list is empty and fixed-size.
     */
    private static final List<String> ACTIONS = Arrays.<String>asList();

    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
        // The inputs sit at positions 1, 2 and 3 and are all mandatory, while the output fields
        // use -1. CERTIFICATEFILE differs from the text inputs: its type is X509CertificateType,
        // its params are fileupload, its display title is an empty string rather than null, and it
        // names no input-help fields. ClientCertificatesCreate reads this field's value through a
        // BlobValue cast.
        return Arrays.<PresentationField>asList(new PresentationField[]{
            new PresentationField("SERVER",  // name
                                  StringType.class,           // valueType
                                  Locale.ENGLISH,     // locale
                                  null,       // displayTitle:String
                                  false,       // mandatory
                                  -1,         // position
                                  PresentationFieldIOMode.OUT,       // mode 
                                  null,       // params
                                  "",         // initialValue
                                  "",         // inputHelpFieldNameList:String
                                  null),      // form
            new PresentationField("PORT",  // name
                                  IntegerType.class,           // valueType
                                  Locale.ENGLISH,     // locale
                                  null,       // displayTitle:String
                                  false,       // mandatory
                                  -1,         // position
                                  PresentationFieldIOMode.OUT,       // mode 
                                  null,       // params
                                  "",         // initialValue
                                  "",         // inputHelpFieldNameList:String
                                  null),
            new PresentationField("CLIENTID",
                                  StringType.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  true,         // mandatory
                                  1,             // position
                                  PresentationFieldIOMode.IN,
                                  null,          // params
                                  "",            // initialvalue
                                  "inputlongtext",  // inputHelpFieldNameList
                                  null),         // form

            new PresentationField("ALGORITHM",
                                  StringType.class,
                                  Locale.ENGLISH,
                                  null,          // displayTitle
                                  true,         // mandatory
                                  2,             // position
                                  PresentationFieldIOMode.IN,
                                  null,          // params
                                  "",            // initialvalue
                                  "inputlongtext",  // inputHelpFieldNameList
                                  null),         // form

            new PresentationField("CERTIFICATEFILE",
                                  X509CertificateType.class,
                                  Locale.ENGLISH,
                                  "",            // displayTitle
                                  true,         // mandatory
                                  3,             // position
                                  PresentationFieldIOMode.IN,
                                  "fileupload",          // params
                                  "",            // initialvalue
                                  "",            // inputHelpFieldNameList
                                  null),
        });
        
    }

    /**
     * Create a new ClientCertificatesCreatePresentation instance
     * @throws ASPLException
     */
    public ClientCertificatesCreatePresentation() throws ASPLException
    {
        // The field definitions are built anew for each instance, and any ASPLException raised
        // while building them propagates out of this constructor.
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
