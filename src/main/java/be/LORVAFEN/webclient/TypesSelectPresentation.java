/*
 * Defines a presentation with the server and port as output fields and one input field for a type
 * name. It has no actions, and its field list is built in a static method before the superclass
 * constructor runs.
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

public class TypesSelectPresentation extends Presentation {
	
	
	private static final String PRES_NAME = TypesSelectPresentation.class.getSimpleName();
	
	/**
	 * An empty list, so this presentation offers no actions.
	 */
	private static final List<String> ACTIONS = Arrays.asList();
	
	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		return Arrays.asList(
			/*01*/	new PresentationField("SERVER",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
			/*02*/	new PresentationField("PORT",IntegerType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
			/*03*/	new PresentationField("TYPENAME",StringType.class,Locale.ENGLISH,null,true,1,PresentationFieldIOMode.IN,null,"28","",null)
		);
	}
	
	/**
	 * Building the field definitions may throw ASPLException, so construction can fail with it.
	 */
	public TypesSelectPresentation()
	throws ASPLException {
		super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
	}
	
}
