/*
 * Defines the details screen of the manage function. SERVER and PORT are output fields, and
 * FILENAME and PAGESIZE are input fields that DbmsFilesManage reads and fills under these same
 * names. The field list is built in getPresentationFieldDefs and handed to the superclass with the
 * class's simple name and an empty action list.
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

public class DbmsFilesManageDetailsPresentation extends Presentation {

  private final static String PRES_NAME = DbmsFilesManageDetailsPresentation.class.getSimpleName();

  private final static List<String> ACTIONS = Arrays.asList(new String[] {});

  /**
   * Field names must match the string keys DbmsFilesManage uses with getPresentationValue and
   * setPresentationValue, because values are looked up by name. PAGESIZE is read there as an
   * IntegerValue, matching its IntegerType here.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
    return Arrays.asList(new PresentationField[] {
        new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
        new PresentationField("PAGESIZE", IntegerType.class, Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, null, "", "inputshorttext", null),
    });
  }

  /**
   * Creates a new instance of online presentation DbmsFilesManageDetailsPresentation.
   * @throws ASPLException
   */
  public DbmsFilesManageDetailsPresentation() throws ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }

}
