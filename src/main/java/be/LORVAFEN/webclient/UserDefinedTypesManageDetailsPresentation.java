/*
 * Declares the screen where one user-defined type is shown and edited. Server and port are output
 * only. Type name, possrep name, constraint expression and ordering operator expression are input
 * fields, and the last two render as text areas. Two output lists carry nested field maps: one for
 * physical possrep components and one for non-physical possreps, each holding its own nested
 * component list. The nested field names are the same as the attribute names produced by the
 * queries in UserDefinedTypesManage.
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

public class UserDefinedTypesManageDetailsPresentation extends Presentation {

	private static final String PRES_NAME = UserDefinedTypesManageDetailsPresentation.class.getSimpleName();
	
	/**
	 * No actions are declared for this screen.
	 */
	private static final List<String> ACTIONS = Arrays.asList();
	
	/**
	 * These constants name the two list fields used below. UserDefinedTypesManage refers to the
	 * same fields with identical string literals, so a rename must change both places.
	 */
	static final String NONPHYSICALPOSSREPS           = "NONPHYSICALPOSSREPS";
	static final String PHYSICALPOSSREPCOMPONENTS     = "PHYSICALPOSSREPCOMPONENTS";
	
	/**
	 * The ordering operator field is declared below with a literal of the same text, not with this
	 * constant.
	 */
	static final String ORDERINGOPERATOREXPRESSION    = "ORDERINGOPERATOREXPRESSION";
	
	
	public UserDefinedTypesManageDetailsPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
	
	/**
	 * Each physical component row carries name, type name, logical length and managing function.
	 * Each non-physical possrep row carries its name and a NONPHYSPRCOMPONENTS list of component
	 * name and expression pairs.
	 */
	private static final List<PresentationField> getPresentationFieldDefs()	throws ASPLException {
		return Arrays.asList(
				new PresentationField(
						"SERVER",			 StringType.class,  Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,            "",           "",   null),
				new PresentationField(
						"PORT",   				IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,            "", 		     "",   null),
				new PresentationField(
						"TYPENAME", 		 StringType.class,  Locale.ENGLISH, null, false,  1, PresentationFieldIOMode.IN, null, 		 "", "inputlongtext",   null),
				new PresentationField(
						"POSSREPNAME", 		 StringType.class,  Locale.ENGLISH, null, true ,  5, PresentationFieldIOMode.IN, null,           "", "inputlongtext",   null),
				new PresentationField(
						"SP_EXPRESSION", 	 StringType.class,  Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN, "textarea",       "",           "",   null),
				new PresentationField(
						"ORDERINGOPERATOREXPRESSION",	 StringType.class,  Locale.ENGLISH, null, false,13, PresentationFieldIOMode.IN, "textarea",       "",           "",   null),			

				// Physical possrep components
				// ---------------------------
				new PresentationField(
						PHYSICALPOSSREPCOMPONENTS,		be.ASPL.presentationlayer.List.class,  Locale.ENGLISH, null, false, -1,					  PresentationFieldIOMode.OUT, null, "", "", 
						getPresentationFieldsMap(		
								new PresentationField(
										"COMPONENTNAME",				  StringType.class,  Locale.ENGLISH, null, false,  -1, PresentationFieldIOMode.OUT, null,        "", "",   null),
								new PresentationField(
										"COMPONENTTYPENAME",			  StringType.class,  Locale.ENGLISH, null, false,  -1, PresentationFieldIOMode.OUT, null,        "", "",   null),
								new PresentationField(
										"LOGICALLENGTH",				 IntegerType.class,  Locale.ENGLISH, null, false,  -1, PresentationFieldIOMode.OUT, null,        "", "",   null),
								new PresentationField(
										"TYPESMANAGEFUNCTION",			  StringType.class,  Locale.ENGLISH, null, false,  -1, PresentationFieldIOMode.OUT, null,        "", "",   null)		
								)																													 
				),
				
				// Non-physical possreps
				// ---------------------
				new PresentationField(
						NONPHYSICALPOSSREPS,      be.ASPL.presentationlayer.List.class,  Locale.ENGLISH, null, false, -1,					  PresentationFieldIOMode.OUT, null, "", "", 
						getPresentationFieldsMap(		
								new PresentationField(
										"POSSREPNAME",				  StringType.class,  Locale.ENGLISH, null, false,  -1, PresentationFieldIOMode.OUT, null,        "", "",   null),
								new PresentationField(
										"NONPHYSPRCOMPONENTS",		     be.ASPL.presentationlayer.List.class,  Locale.ENGLISH, null, false,  -1, PresentationFieldIOMode.OUT, null,        "", "",
										getPresentationFieldsMap(		
												new PresentationField(
														"COMPONENTNAME",		StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",   null),
												new PresentationField(
														"SP_EXPRESSION", 		StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",   null)
												)													 
								)		
								)																													 
				)
		);
	}
}
