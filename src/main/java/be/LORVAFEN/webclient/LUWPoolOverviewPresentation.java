/*
 * Defines the presentation for LUWPoolOverview: SERVER and MONITORPORT output fields plus the
 * LUWLIST list. LUWPoolOverview fills these by the names given here, so the names must stay in
 * step with that class.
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
 * Presentation class for LUW Overview
 */

public class LUWPoolOverviewPresentation extends Presentation {

    /**
     * Presentation name taken from the simple class name.
     */
    private final static String PRES_NAME = LUWPoolOverviewPresentation.class.getSimpleName();
    private final static List<String> ACTIONS = Arrays.asList(new String[]{});

    /**
     * LUWLIST is a list field whose rows carry CONNECTIONID, USERID and STATUS. LUWPoolOverview
     * passes this definition together with the LUWS monitor result to ASPLListFactory, which
     * builds one row per result entry from these row fields. All fields are output-only, and no
     * actions are defined, so the presentation only displays data.
     */
    private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {

      return Arrays.asList
             ( new PresentationField[]

               {

                 new PresentationField("SERVER",StringType.class,Locale.ENGLISH,null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
               , new PresentationField("MONITORPORT",IntegerType.class,Locale.ENGLISH,null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
               , new PresentationField("LUWLIST",be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
                 getPresentationFieldsMap(
                 new PresentationField[] 
                 {
                   new PresentationField("CONNECTIONID",StringType.class,Locale.ENGLISH,null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
                 , new PresentationField("USERID",StringType.class,Locale.ENGLISH,null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
                 , new PresentationField("STATUS",StringType.class,Locale.ENGLISH,null, false, -1, PresentationFieldIOMode.OUT,null,"","",null)
                 }))

               }

             )
             ;

    }

    /**
     * Builds the presentation from the field definitions above and an empty action list.
     */
    public LUWPoolOverviewPresentation() throws ASPLException {

      super(LUWPoolOverviewPresentation.PRES_NAME,LUWPoolOverviewPresentation.getPresentationFieldDefs(),ACTIONS);

    }

} // LUWPoolOverviewPresentation
