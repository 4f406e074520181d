/*
 * Declares the backup engine screen, which holds only two read-only values, the server and its
 * monitor port, and has no inputs or actions, so submitting it carries no user data. The
 * constructor passes the class name, these fields and the empty action list to the superclass.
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
 * Presentation for backup engine WebClientFunction.
 * 
 *
 */
public class BackupEnginePresentation extends Presentation
{
    /**
     * The presentation name is the simple class name, BackupEnginePresentation.
     */
    private static final String PRES_NAME = BackupEnginePresentation.class.getSimpleName();
    /**
     * No actions are declared; Arrays.asList with no arguments returns a fixed-size empty list.
     */
    private static final List<String> ACTIONS = Arrays.<String>asList();

    /**
     * Both fields use output mode and position -1. The second field is MONITORPORT, not the PORT
     * field that the attribute and certificate screens carry.
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException
    {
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

            new PresentationField("MONITORPORT",  // name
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
        });
    }

    /**
     * Create a BackupEnginePresentation instance
     * @throws ASPLException if a problem occured while creating the presentation fields
     */
    public BackupEnginePresentation() throws ASPLException
    {
        // Any ASPLException raised while building the fields means the presentation is not
        // created.
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
