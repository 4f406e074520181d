/*
 * Defines the form for choosing one storage space: server and port are shown as outputs, and the
 * user must enter a FILENAME (field group 1, long text template) and a STORAGESPACEID (integer,
 * field group 2, short text template). The constructor passes these definitions, the class's
 * simple name and an empty action list to Presentation.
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
 * Presentation for selecting a storage space
 */
public class StorageSpaceSelectPresentation extends Presentation {

  /**
   * the presentation name (used to refer to)
   */
  private static final String PRES_NAME = StorageSpaceSelectPresentation.class.getSimpleName();

  /**
   * the triggers
   */
  private static final List<String> ACTIONS = Arrays.asList(new String[0]);;
/**
 * the presentation fields
 * 
 * @return
 * the presentation fields
 * @throws ASPLException 
 */
private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException 
{
  // SERVER, PORT and FILENAME are defined here with the same names, types and settings as in
  // StorageSpaceOverviewPresentation, so values stored under those keys fit both presentations.
  // STORAGESPACEID is the only extra field. It is an input here but an output column in the
  // overview's lists.
  return
    Arrays.asList
      ( // the presentation fields
          new PresentationField
            ( // server
              "SERVER",
              StringType.class,
              Locale.ENGLISH,
              null,
              false,
              -1,
              PresentationFieldIOMode.OUT,
              null, 
              "",
              "",
              null
            )
          ,
          new PresentationField
            ("PORT",
            IntegerType.class,
            Locale.ENGLISH,
            null,
            false,
            -1,
             PresentationFieldIOMode.OUT,
             null, 
             "",
             "",
             null)
          ,
          new PresentationField
            ("FILENAME",
            StringType.class,
            Locale.ENGLISH,
            null,
            true,
            1,
             PresentationFieldIOMode.IN,
             null, 
             "",
             "inputlongtext",
             null)
          ,
          new PresentationField
            ("STORAGESPACEID",
            IntegerType.class,
            Locale.ENGLISH,
            null,
            true,
            2,
             PresentationFieldIOMode.IN,
             null, 
             "",
             "inputshorttext",
             null)
          );
}

/**
 * constructor
 * 
 * @throws ASPLException 
 * 
 */
public StorageSpaceSelectPresentation() throws ASPLException 
{
  // The field list is built anew for each instance, so instances share no PresentationField
  // objects.
  super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
}
}
