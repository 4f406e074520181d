/*
 * Describes the form for creating a record type as a fixed list of PresentationField definitions,
 * which the constructor passes to the Presentation superclass together with the simple class name
 * and an empty action list. SERVER and PORT are declared OUT. The relvar name, record type name,
 * file name, storage space id, record attributes, locator index attributes and maximum length are
 * declared IN.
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

public class RecordTypesCreatePresentation extends Presentation {
	// presentationfielddefinitions	
    // Name
	private static final String PRES_NAME =  RecordTypesCreatePresentation.class.getSimpleName();
	
    // Actions
	private static final List<String> ACTIONS = Arrays.asList();	 
    
	/**
	 * Builds a new field list on each call; Arrays.asList returns a fixed-size list, so fields
	 * cannot be added to it or removed from it afterwards. STORAGESPACEID and MAXIMUMLENGTH use
	 * IntegerType, while the other input fields use StringType.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// Presentationfields
		
			List<PresentationField> presentationFieldDefs = Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "","",null),				
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "","",null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext",null),
				new PresentationField("RECORDTYPENAME", StringType.class,Locale.ENGLISH, null, true, 5, PresentationFieldIOMode.IN, null, "", "inputlongtext",null),
				new PresentationField("FILENAME", StringType.class,Locale.ENGLISH, null, true, 9, PresentationFieldIOMode.IN, null, "", "inputlongtext",null),
				new PresentationField("STORAGESPACEID", IntegerType.class,Locale.ENGLISH, null, true, 13, PresentationFieldIOMode.IN, null, "", "inputshorttext",null),
				new PresentationField("RECORDATTRIBUTES", StringType.class,Locale.ENGLISH, null, false, 29, PresentationFieldIOMode.IN, null, "", "inputlongtext",null),
				new PresentationField("LOCATORINDEXATTRIBUTES", StringType.class,Locale.ENGLISH, null, false, 33, PresentationFieldIOMode.IN, null, "", "inputlongtext",null),
				new PresentationField("MAXIMUMLENGTH",IntegerType.class,Locale.ENGLISH,null, true, 37, PresentationFieldIOMode.IN, null, "","inputshorttext",null)
			);
		
		return presentationFieldDefs;
	}
	
    public RecordTypesCreatePresentation() throws ASPLException {
    	// The field list is built inside the super call because Java allows no statements before
    	// it. Any ASPLException raised while a field is defined propagates out of the constructor.
    	super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
    }
}
