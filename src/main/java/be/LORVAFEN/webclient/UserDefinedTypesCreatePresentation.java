/*
 * Defines the type creation form that UserDefinedTypesCreate reads. Server and port are
 * output-only, and six input fields take the type name, the possrep name, the comma-separated
 * component names and component type names, and two expressions. The field definitions are built
 * in a static method so they can be passed to the superclass constructor.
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

public class UserDefinedTypesCreatePresentation extends Presentation {
	
	
	/**
	 * These field names are shared with UserDefinedTypesCreate, which reads the values by the same
	 * keys; renaming one here changes what that function reads.
	 */
	static final String POSSREPCOMPONENTNAMES = "POSSREPCOMPONENTNAMES";
	static final String POSSREPCOMPONENTTYPENAMES = "POSSREPCOMPONENTTYPENAMES";
	static final String ORDERINGOPERATOREXPRESSION = "ORDERINGOPERATOREXPRESSION";
	
	private static final String PRES_NAME = UserDefinedTypesCreatePresentation.class.getSimpleName();
	
	private static final List<String> ACTIONS = Arrays.asList();
	
	private static final List<PresentationField> getPresentationFieldDefs()
	throws ASPLException {
		// The four name fields use the inputlongtext style and the two expression fields a
		// textarea. Only TYPENAME and POSSREPNAME have the boolean flag set to true.
		return Arrays.asList(
			/*01*/	new PresentationField("SERVER",StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
			/*02*/	new PresentationField("PORT",IntegerType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
			/*03*/	new PresentationField("TYPENAME",StringType.class,Locale.ENGLISH,null,true,1,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
			/*04*/	new PresentationField("POSSREPNAME",StringType.class,Locale.ENGLISH,null,true,5,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
			/*05*/	new PresentationField(UserDefinedTypesCreatePresentation.POSSREPCOMPONENTNAMES,StringType.class,Locale.ENGLISH,null,false,9,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
			/*06*/	new PresentationField(UserDefinedTypesCreatePresentation.POSSREPCOMPONENTTYPENAMES,StringType.class,Locale.ENGLISH,null,false,13,PresentationFieldIOMode.IN,null,"","inputlongtext",null),
			/*07*/	new PresentationField("SP_EXPRESSION",StringType.class,Locale.ENGLISH,null,false,17,PresentationFieldIOMode.IN,"textarea","","",null),
			/*08*/	new PresentationField(UserDefinedTypesCreatePresentation.ORDERINGOPERATOREXPRESSION,StringType.class,Locale.ENGLISH,null,false,21,PresentationFieldIOMode.IN,"textarea","","",null)
		);
	}
	
	public UserDefinedTypesCreatePresentation()
	throws ASPLException {
		super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
	}
	
}
