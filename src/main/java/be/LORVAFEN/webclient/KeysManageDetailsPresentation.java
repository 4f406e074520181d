/*
 * Defines the details presentation used by KeysManage: SERVER and PORT output fields, editable
 * RELVARNAME and ERRORCODE input fields, and the ATTRIBUTELIST output list. Field names must match
 * the strings KeysManage passes to getPresentationValue and setPresentationValue.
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
 * Details presentation for Key/Foreign Key Management
 */

public class KeysManageDetailsPresentation extends Presentation {

  /**
   * Derived from the simple class name, so renaming the class changes the presentation name.
   */
  private final static String PRES_NAME = KeysManageDetailsPresentation.class.getSimpleName();
  /**
   * No presentation actions are defined.
   */
  private final static List<String> ACTIONS=Arrays.asList(new String[]{});

  /**
   * ATTRIBUTELIST is a list field with one row field, ATTRIBUTENAME. KeysManage fills it by
   * handing the key attribute relation to ASPLListFactory together with this definition.
   * RELVARNAME here differs from the selection presentation in its boolean flag (true here, false
   * there).
   */
  private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {

    return Arrays.asList
           ( new PresentationField[]

             {

               new PresentationField("SERVER",StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
             , new PresentationField("PORT",IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
             , new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN
                 ,null,"","inputlongtext",null)
             , new PresentationField("ERRORCODE", LongIntegerType.class, Locale.ENGLISH,null, true, 5, PresentationFieldIOMode.IN,null,"","inputtext",null)
             , new PresentationField("ATTRIBUTELIST",be.ASPL.presentationlayer.List.class, Locale.ENGLISH,  null, false, -1, PresentationFieldIOMode.OUT, null,"","",
                 getPresentationFieldsMap(
                 new PresentationField[] 
                 {
                   new PresentationField("ATTRIBUTENAME",StringType.class,Locale.ENGLISH,null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
                 }))

             }

           )
           ;
  }

  public KeysManageDetailsPresentation() throws ASPLException {

    super(KeysManageDetailsPresentation.PRES_NAME,KeysManageDetailsPresentation.getPresentationFieldDefs(),ACTIONS);

  }


} // KeysManageDetailsPresentation
