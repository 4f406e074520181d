/*
 * Defines the search form of the constraint overview: output server and port, input filters for
 * relvar names, a name pattern, an operation type switch and value, and an error code range, plus
 * an output list of matching constraints. DatabaseConstraintsOverview reads the filters and fills
 * the list by these field names.
 */
package be.LORVAFEN.webclient;

import static be.ASPL.presentationlayer.PresentationFieldIOMode.IN;
import static be.ASPL.presentationlayer.PresentationFieldIOMode.OUT;
import static java.util.Locale.ENGLISH;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;

/**
 * Each DATABASECONSTRAINTLIST row carries the ERRORCODE and CONSTRAINTLABEL of one matching
 * constraint.
 */
public class DatabaseConstraintsOverviewPresentation extends Presentation {
	private static final String PRES_NAME = DatabaseConstraintsOverviewPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList();
	/**
	 * RELVARNAME takes a comma-separated list of names and must not be filled together with
	 * RELVARNAMEPATTERN; OPERATIONTYPE is applied only while SELECTBYOPERATIONTYPE is true.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(
			new PresentationField("SERVER",StringType.class,ENGLISH, null, false, -1, OUT, null,"","",null),
			new PresentationField("PORT", IntegerType.class, ENGLISH, null, false, -1, OUT,null,"","",null),
			new PresentationField("RELVARNAME", StringType.class, ENGLISH, null, false, 3, IN,null,"","inputlongtext",null),
			new PresentationField("RELVARNAMEPATTERN", StringType.class, ENGLISH, null, false, 4, IN, null, "","inputlongtext",null),
			new PresentationField("SELECTBYOPERATIONTYPE",Logical.class,ENGLISH, null, false, 5, IN,null,"","",null),
			new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, ENGLISH, null, false, 6, IN, null,"","",null),
			new PresentationField("ERRORCODEFROM", IntegerType.class, ENGLISH, null, false, 1, IN, null,"","inputtext",null),
			new PresentationField("ERRORCODETO", IntegerType.class, ENGLISH, null, false, 2, IN, null,"","inputtext",null),
			new PresentationField("DATABASECONSTRAINTLIST", be.ASPL.presentationlayer.List.class, ENGLISH, null, false, -1, OUT,null,"","",getPresentationFieldsMap(new PresentationField[] {
				new PresentationField("ERRORCODE", LongIntegerType.class, ENGLISH, null, false, -1, OUT,null,"","",null),
				new PresentationField("CONSTRAINTLABEL", StringType.class, ENGLISH, null, false, -1, OUT,null,"","",null)}))
		);
	}

	/**
	 * Registers the fields under PRES_NAME with no actions.
	 */
	public DatabaseConstraintsOverviewPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
	
}
