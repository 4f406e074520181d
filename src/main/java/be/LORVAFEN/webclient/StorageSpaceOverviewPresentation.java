/*
 * Defines a read-only view of one storage space: server and port, an entered file name, and two
 * nested list fields, one per storage space kind. The clustered list's rows hold PAGECOUNT,
 * EXTENTSCOUNT, STORAGESPACEID and a further nested LOCATORATTRIBUTES list of ORDINAL and
 * ATTRIBUTENAME pairs. The hashed list's rows hold the same three counts plus MAXIMUMGAPS and
 * GAPCOMPRESSIONTHRESHOLD. The constructor builds the field definitions through the static factory
 * method and passes them, with the class's simple name and an empty action list, to Presentation.
 * Only FILENAME is an input field; it is mandatory and sits in field group 1.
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
 * Presentation for viewing the detail properties of a storage space
 */
public class StorageSpaceOverviewPresentation extends Presentation {

  /**
   * the presentation name (used to refer to)
   */
  private static final String PRES_NAME = StorageSpaceOverviewPresentation.class.getSimpleName();

  /**
   * the triggers
   */
  private static final List<String> ACTIONS = Arrays.asList(new String[0]);
  
  /**
   * Package-private so other code in this package can address the list field by the same string
   * used to define it here; changing the value changes the key callers must use.
   */
  static final String HASHEDRECORDSPACELIST = "HASHEDRECORDSPACELIST";
  /**
   * The field name of the clustered record space list, shared the same way as the hashed list name
   * above.
   */
  static final String CLUSTEREDRECORDSPACELIST = "CLUSTEREDRECORDSPACELIST";

  /**
   * the presentation fields
   * 
   * @return
   * the presentation fields
   * @throws ASPLException 
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException 
  {
    // Argument order, as labelled in the other presentations: name, value type, locale,
    // description, mandatory flag, field group (-1 for none), IO mode, incompatibilities, style
    // class, template name and sub-fields. The two list fields put their columns in the last
    // argument through getPresentationFieldsMap, and LOCATORATTRIBUTES nests a second map one
    // level deeper. PAGECOUNT, EXTENTSCOUNT and STORAGESPACEID are declared twice as separate
    // objects, so a change to one list's column does not reach the other. Arrays.asList returns a
    // fixed-size list, and every call builds new field objects.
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
            (CLUSTEREDRECORDSPACELIST,
            be.ASPL.presentationlayer.List.class,
            Locale.ENGLISH,
            null,
            false,
            -1,
             PresentationFieldIOMode.OUT,
             null, 
             "",
             "",
             getPresentationFieldsMap
             (new PresentationField[]
             {
                 new PresentationField
                 ("PAGECOUNT",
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
                 ("EXTENTSCOUNT",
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
                 ("STORAGESPACEID",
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
                 ("LOCATORATTRIBUTES",
                 be.ASPL.presentationlayer.List.class,
                 Locale.ENGLISH,
                 null,
                 false,
                 -1,
                  PresentationFieldIOMode.OUT,
                  null, 
                  "",
                  "",
                  getPresentationFieldsMap
                  (new PresentationField[]
                   {
                     new PresentationField
                     ("ORDINAL",
                      IntegerType.class,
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
                     ("ATTRIBUTENAME",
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
                   }
                  )
                )
             }
             )
            )
            ,
            new PresentationField
            (HASHEDRECORDSPACELIST,
            be.ASPL.presentationlayer.List.class,
            Locale.ENGLISH,
            null,
            false,
            -1,
             PresentationFieldIOMode.OUT,
             null, 
             "",
             "",
             getPresentationFieldsMap
             (new PresentationField[]
              {
                 new PresentationField
                 ("PAGECOUNT",
                  IntegerType.class,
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
                 ("EXTENTSCOUNT",
                  IntegerType.class,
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
                 ("STORAGESPACEID",
                  IntegerType.class,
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
                 ("MAXIMUMGAPS",
                  IntegerType.class,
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
                 ("GAPCOMPRESSIONTHRESHOLD",
                  IntegerType.class,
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
              }
             )
            )
        );
  }

/**
 * constructor
 * 
 * @throws ASPLException 
 * 
 */
public StorageSpaceOverviewPresentation() throws ASPLException 
{
  // The static factory method runs before the superclass constructor, which is legal because it
  // uses no instance state; any ASPLException it raises passes out of this constructor.
  super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
}
}
