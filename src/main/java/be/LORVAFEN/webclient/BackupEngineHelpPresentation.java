/*
 * Help screen for the backup engine function: it defines no fields and no actions, only a name
 * taken from the class.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/**
 * Presentation for backup engine webclient function.
 * 
 *
 */
public final class BackupEngineHelpPresentation extends Presentation
{
    private static final String PRES_NAME = BackupEngineHelpPresentation.class.getSimpleName();
    private static final List<String> ACTIONS = Arrays.<String>asList();

    private static final List<PresentationField> getPresentationFieldDefs()
    {
        return Arrays.<PresentationField>asList(new PresentationField[]{});
    }

    /**
     * Create a new BackupEngineHelpPresentation instance
     */
    public BackupEngineHelpPresentation()
    {
        // Building an empty field list cannot fail, so this constructor, unlike the other
        // presentations, declares no exception.
        super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }

}
