/*
 * Defines the selection screen of the manage function, with SERVER and PORT as outputs and a
 * single FILENAME input. DbmsFilesManage reads FILENAME from it to look up a file. It also creates
 * this presentation again on resume when the stored file no longer exists.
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

public class DbmsFilesSelectPresentation extends Presentation {

  private final static String PRES_NAME = DbmsFilesSelectPresentation.class.getSimpleName();

  private final static List<String> ACTIONS = Arrays.asList(new String[] {});

  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
    return Arrays.asList(new PresentationField[] {
        new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
        new PresentationField("FILENAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
    });
  }

  /**
   * Creates a new instance of online presentation DbmsFilesSelectPresentation.
   * @throws ASPLException
   */
  public DbmsFilesSelectPresentation() throws ASPLException {
    super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
  }
}
