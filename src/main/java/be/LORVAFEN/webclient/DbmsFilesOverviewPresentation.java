/*
 * Defines the overview screen. It has SERVER and PORT as outputs, a NAMEPATTERN text input, an
 * ORDERBYNAME logical input, and FILELIST, an output list whose row fields are given as a nested
 * map. DbmsFilesOverview reads the two inputs and fills FILELIST under these exact names. The
 * field list is handed to the superclass with the class's simple name and an empty action list.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DbmsFilesOverviewPresentation extends Presentation {

  private final static String PRES_NAME = DbmsFilesOverviewPresentation.class.getSimpleName();

  private final static List<String> ACTIONS = Arrays.asList(new String[] {});

  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
    return Arrays.asList(new PresentationField[] {
        new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        new PresentationField("NAMEPATTERN", StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
        new PresentationField("ORDERBYNAME", Logical.class, Locale.ENGLISH, null, false, 2, PresentationFieldIOMode.IN, null, "", "", null),
        new PresentationField("FILELIST", be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", getPresentationFieldsMap(new PresentationField[] {
            new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
            new PresentationField("PAGESIZE", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        })),
        
    });
  }

  /**
   * Creates a new instance of online presentation DbmsFilesOverviewPresentation.
   * @throws ASPLException
   */
  public DbmsFilesOverviewPresentation() throws ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }

}
