/*
 * Defines the confirmation screen that ClientsDelete shows before deleting a client. It has four
 * output fields (server, port, client id and trust flag) and declares no actions. ClientsDelete
 * fills these fields from the stored Client, and submitting the screen triggers the delete.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ClientsDeleteConfirmPresentation extends Presentation {
	/**
	 * The simple class name is passed to the super constructor as the presentation name.
	 */
	private static final String PRES_NAME = ClientsDeleteConfirmPresentation.class
			.getSimpleName();

	/**
	 * All four fields are declared OUT. The delete works from the Client kept in the function
	 * context, not from values read back from this screen.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		
		return Arrays.asList(
			new PresentationField[] {
					new PresentationField("SERVER", StringType.class, Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
					new PresentationField("PORT", IntegerType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
					new PresentationField("CLIENTID", StringType.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null),
					new PresentationField("TRUSTAUTHENTICATION", Logical.class,Locale.ENGLISH,null,false,-1,PresentationFieldIOMode.OUT,null,"","",null)
			});
	}

	/**
	 * The action list is empty.
	 */
	private static final List<String> ACTIONS = Arrays.asList(new String[] {});

	/**
	 * The field list is rebuilt on every construction, and an ASPLException from building it
	 * propagates to the caller.
	 */
	public ClientsDeleteConfirmPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
	
}
