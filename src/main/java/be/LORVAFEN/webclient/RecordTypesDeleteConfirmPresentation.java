/*
 * Defines the confirmation form for deleting a record type, in which every field is declared OUT.
 * It shows server, port, relvar and record type names, file name and storage space id, plus two
 * nested lists. RecordTypesDelete fills these after switching to this presentation.
 * RECORDATTRIBUTELIST has ORDINAL and ATTRIBUTENAME columns, and ATTRIBUTEVALUEDISTRIBUTIONSLIST
 * has a single ATTRIBUTENAME column.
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

public class RecordTypesDeleteConfirmPresentation extends Presentation {
	// presentationfielddefinitions	
    // Name
	private static final String PRES_NAME =  RecordTypesDeleteConfirmPresentation.class.getSimpleName();
	
    // Actions
	private static final List<String> ACTIONS = Arrays.asList();	 
    
	/**
	 * The list fields use the fully qualified be.ASPL.presentationlayer.List because
	 * java.util.List is imported. Each list field carries its column definitions as a map built by
	 * getPresentationFieldsMap. RecordTypesDelete passes this field to
	 * ASPLListFactory.getASPLListValue together with a query result.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// Presentationfields
		List<PresentationField> presentationFieldDefs = Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "","",null),				
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "","",null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",null),
				new PresentationField("RECORDTYPENAME", StringType.class,Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",null),
				new PresentationField("FILENAME", StringType.class,Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",null),
				new PresentationField("STORAGESPACEID", IntegerType.class,Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",null),
				new PresentationField("RECORDATTRIBUTELIST", be.ASPL.presentationlayer.List.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",
					getPresentationFieldsMap(new PresentationField[]{
							new PresentationField("ORDINAL",IntegerType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
							new PresentationField("ATTRIBUTENAME",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
						})
				),
				new PresentationField("ATTRIBUTEVALUEDISTRIBUTIONSLIST", be.ASPL.presentationlayer.List.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",
					getPresentationFieldsMap(new PresentationField[]{
							new PresentationField("ATTRIBUTENAME",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null)
						})
				)					
			);
		
		return presentationFieldDefs;
	}
	
    public RecordTypesDeleteConfirmPresentation() throws ASPLException {
    	// RecordTypesDelete sets values by these field names after it switches to this
    	// presentation.
    	super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
    }

}
