/*
 * Defines the detail form for one database constraint: server and port as output, the error code,
 * expression, label and message text as input fields, and an output list of the relvars and
 * operation types the constraint checks. DatabaseConstraintsManage reads and writes these fields
 * by the same names.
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

public class DatabaseConstraintsManageDetailsPresentation extends Presentation {
	private static final List<String> ACTIONS = Arrays.asList();
	/**
	 * The name must match the key DatabaseConstraintsManage uses when it fills the list.
	 */
	final static String RELVARSLIST = "RELVARSLIST";
	/**
	 * Each RELVARSLIST row has two output columns, RELVARNAME and OPERATIONTYPE, filled from the
	 * constraint's check relation.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
			new PresentationField("SERVER", StringType.class, ENGLISH, null, false, -1,OUT,null,"","",null),
			new PresentationField("PORT", IntegerType.class, ENGLISH, null, false, -1, OUT,null,"","",null),
			new PresentationField("SP_EXPRESSION", StringType.class, ENGLISH, null, true, 2, IN, "textarea","","",null),
			new PresentationField("CONSTRAINTLABEL", StringType.class, ENGLISH, null, true, 3, IN, "textarea","","",null),
			new PresentationField("ERRORCODE", LongIntegerType.class, ENGLISH, null, true, 1, IN, null,"","inputtext",null),
			new PresentationField("CONSTRAINTMESSAGETEXT", StringType.class, ENGLISH, null, false, 4, IN, "textarea","","",null),
			new PresentationField(RELVARSLIST, be.ASPL.presentationlayer.List.class, ENGLISH, null, false, -1, OUT,null,"","",getPresentationFieldsMap(new PresentationField[] {
				new PresentationField("RELVARNAME", StringType.class, ENGLISH, null, false, -1,OUT,null,"","",null),
				new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, ENGLISH, null, false, -1,OUT,null,"","",null)})));

	}
	
	/**
	 * Registers the fields under the class's simple name with no actions.
	 */
	public DatabaseConstraintsManageDetailsPresentation() throws ASPLException {
		super(DatabaseConstraintsManageDetailsPresentation.class.getSimpleName(), getPresentationFieldDefs(), ACTIONS);
	}
	
}
