/*
 * Defines the first form of the constraint management function: it shows the server and port and
 * asks for the error code of the constraint to open. Submitting it makes DatabaseConstraintsManage
 * load that constraint and switch to the details form.
 */
package be.LORVAFEN.webclient;

import static be.ASPL.presentationlayer.PresentationFieldIOMode.IN;
import static be.ASPL.presentationlayer.PresentationFieldIOMode.OUT;
import static java.util.Locale.ENGLISH;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;

public class DatabaseConstraintsSelectPresentation extends Presentation {
	private static final String PRES_NAME = DatabaseConstraintsSelectPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList();
	/**
	 * ERRORCODE is the only input field and is what DatabaseConstraintsManage reads to look up the
	 * constraint.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
			new PresentationField("SERVER",StringType.class,ENGLISH, null, false, -1, OUT, null,"","",null),
			new PresentationField("PORT", IntegerType.class, ENGLISH, null, false, -1, OUT,null,"","",null),
			new PresentationField("ERRORCODE",LongIntegerType.class,ENGLISH, null, true, 1, IN,null,"","inputtext",null)
		);
	}

	/**
	 * Registers the fields under PRES_NAME with no actions.
	 */
	public DatabaseConstraintsSelectPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
	
}
