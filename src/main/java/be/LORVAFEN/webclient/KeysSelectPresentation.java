/*
 * Defines the selection presentation that KeysManage shows first: SERVER and PORT output fields
 * plus RELVARNAME and ERRORCODE inputs. Submitting it makes KeysManage.doPresentationLogic call
 * processSelectedKey.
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

/**
 * Selection criteria presentation for Key/Foreign Key Management
 */

public class KeysSelectPresentation extends Presentation {

  /**
   * Presentation name taken from the simple class name.
   */
  private final static String PRES_NAME = KeysSelectPresentation.class.getSimpleName();

  private final static List<String> ACTIONS=Arrays.asList(new String[]{});

  /**
   * RELVARNAME is defined with its boolean flag false, while ERRORCODE and the RELVARNAME field on
   * the details presentation use true. getKeyData accepts a null relvar name and then restricts on
   * the error code only. ERRORCODE is read as a long integer and passed directly to getKeyData.
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {

     return Arrays.asList
            ( new PresentationField[]

              {

                new PresentationField("SERVER",StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
              , new PresentationField("PORT",IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
              , new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN
                  ,null,"","inputlongtext",null)
              , new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH,null, true, 5, PresentationFieldIOMode.IN,null,"","inputtext",null)

              }

            )
            ;
  }

  public KeysSelectPresentation() throws ASPLException {

    super(KeysSelectPresentation.PRES_NAME, KeysSelectPresentation.getPresentationFieldDefs(), ACTIONS);

  }


} // KeysSelectPresentation
