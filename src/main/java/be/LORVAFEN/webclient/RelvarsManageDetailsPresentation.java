/*
 * Describes the screen data for one relvar as a fixed tree of field definitions. SERVER and PORT
 * are output only, RELVARNAME and RELVARPREDICATE are the only input fields, and CARDINALITY is
 * output. Eight list fields follow, whose rows give attributes, record types, keys, three kinds of
 * constraint, and triggered and triggering actions. The constructor hands the class's simple name,
 * freshly built definitions and an empty action list to the Presentation superclass. The list
 * names are package-private constants, so code in be.LORVAFEN.webclient can address the lists by
 * the same keys used here.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IEEEDoubleType;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Logical;
import be.ASPL.presentationlayer.LongIntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * LORVAFEN WebClient presentation
 */
public class RelvarsManageDetailsPresentation extends Presentation {
	
	/**
	 * No actions are declared; Arrays.asList with no arguments gives an empty fixed-size list, so
	 * actions must be listed in this call rather than added afterwards.
	 */
	private static final List<String> ACTIONS = Arrays.asList(
	);

	@SuppressWarnings("null")
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// Builds a new list of thirteen top-level fields on every call, so each instance gets its
		// own PresentationField objects. A list-typed field takes, as its last argument, the
		// columns of one row built by getPresentationFieldsMap. A column can itself be a list,
		// giving a second level, as RECORDATTRIBUTES, KEYATTRIBUTES, D_OPERATIONTYPES and
		// A_OPERATIONTYPES do. Column names such as ERRORCODE, ATTRIBUTENAME and OPERATIONTYPE
		// recur, but each list's columns come from a separate getPresentationFieldsMap call.
		// RELVARNAME and RELVARPREDICATE are the only fields in IN mode, and the predicate alone
		// names "textarea".
		return Arrays.asList(
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH,
										  null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH,
										  null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH,
										  null, true, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
				new PresentationField("RELVARPREDICATE", StringType.class, Locale.ENGLISH,
										  null, true, 5, PresentationFieldIOMode.IN, "textarea", "", "", null),
				new PresentationField("CARDINALITY",
										  IntegerType.class, Locale.ENGLISH, null, false, -1,
											PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField(RelvarsManageDetailsPresentation.ATTRIBUTELIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("ATTRIBUTENAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("TYPENAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("MAXIMUMLENGTH",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("VALUECOUNT",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("FREQUENCY",
												IEEEDoubleType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("STDDEV",
												IEEEDoubleType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)

					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.RECORDTYPELIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("RECORDTYPENAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("RECORDATTRIBUTES",
												be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "",
												getPresentationFieldsMap(
					  								new PresentationField("ATTRIBUTENAME",
																			StringType.class, Locale.ENGLISH, null, false, -1,
																			PresentationFieldIOMode.OUT, null, "", "", null)
												)
					  ),
					  new PresentationField("FILENAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("STORAGESPACEID",
												IntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)
					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.KEYLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("ERRORCODE",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("KEYATTRIBUTES",
												be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
												"", "",
											    getPresentationFieldsMap(
					  									new PresentationField("ATTRIBUTENAME",
																				StringType.class, Locale.ENGLISH, null, false, -1,
																				PresentationFieldIOMode.OUT, null, "", "", null)

					  	  						)
					  )
					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.CONSTRAINTLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("ERRORCODE",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("SP_EXPRESSION",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)

					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.DATABASECONSTRAINTLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("ERRORCODE",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("D_OPERATIONTYPES",
												be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
												"", "",
												getPresentationFieldsMap(
					  								new PresentationField("OPERATIONTYPE",
																			OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
																			PresentationFieldIOMode.OUT, null, "", "", null)

												)
					  ),
					  new PresentationField("CONSTRAINTLABEL",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)

					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.ASSIGNMENTCONSTRAINTLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("ERRORCODE",
												LongIntegerType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("A_OPERATIONTYPES",
												be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
												"", "",
												getPresentationFieldsMap(
													new PresentationField("OPERATIONTYPE",
																			OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
																			PresentationFieldIOMode.OUT, null, "", "", null)

												)
					  ),
					  new PresentationField("CONSTRAINTLABEL",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)
					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.TRIGGEREDACTIONSLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("DATAACTIONNAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("OPERATIONTYPE",
												OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("TRIGGEREDOPERATIONTYPE",
												OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("TARGETRELVARNAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("ISDISTINCT",
												Logical.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("BYPASSASSGCONSTRAINTS",
												Logical.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)
					)
				),
				new PresentationField(RelvarsManageDetailsPresentation.TRIGGERINGACTIONSLIST,
										  be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null,
										  "", "",
					getPresentationFieldsMap(
					  new PresentationField("DATAACTIONNAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("OPERATIONTYPE",
												OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("RELVARNAME",
												StringType.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("TRIGGEREDOPERATIONTYPE",
												OperationTypeEnum.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("ISDISTINCT",
												Logical.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null),
					  new PresentationField("BYPASSASSGCONSTRAINTS",
												Logical.class, Locale.ENGLISH, null, false, -1,
												PresentationFieldIOMode.OUT, null, "", "", null)
					)
				)
			);
	}

	/**
	 * Name passed to the superclass; getSimpleName yields "RelvarsManageDetailsPresentation", so
	 * renaming the class changes it.
	 */
	private static final String PRES_NAME = RelvarsManageDetailsPresentation.class.getSimpleName();
	/**
	 * ATTRIBUTELIST rows hold ATTRIBUTENAME and TYPENAME as strings, MAXIMUMLENGTH and VALUECOUNT
	 * as long integers, and FREQUENCY and STDDEV as doubles. The builder can use these constants
	 * ahead of their declaration because it is a method body, run only when an instance is
	 * constructed.
	 */
	static final String ATTRIBUTELIST = "ATTRIBUTELIST";
	/**
	 * RECORDTYPELIST rows give RECORDTYPENAME, FILENAME and an integer STORAGESPACEID, plus a
	 * nested RECORDATTRIBUTES list whose rows carry only ATTRIBUTENAME.
	 */
	static final String RECORDTYPELIST = "RECORDTYPELIST";
	/**
	 * KEYLIST rows pair a long ERRORCODE with a nested KEYATTRIBUTES list of ATTRIBUTENAME rows,
	 * so one row can span any number of attributes.
	 */
	static final String KEYLIST = "KEYLIST";
	/**
	 * CONSTRAINTLIST rows are flat: a long ERRORCODE and the SP_EXPRESSION string.
	 */
	static final String CONSTRAINTLIST = "CONSTRAINTLIST";
	/**
	 * DATABASECONSTRAINTLIST rows hold ERRORCODE, CONSTRAINTLABEL and a nested D_OPERATIONTYPES
	 * list of OperationTypeEnum values.
	 */
	static final String DATABASECONSTRAINTLIST = "DATABASECONSTRAINTLIST";
	/**
	 * ASSIGNMENTCONSTRAINTLIST has the same row layout as DATABASECONSTRAINTLIST, except that its
	 * nested operation list is named A_OPERATIONTYPES.
	 */
	static final String ASSIGNMENTCONSTRAINTLIST = "ASSIGNMENTCONSTRAINTLIST";
	/**
	 * TRIGGEREDACTIONSLIST rows give DATAACTIONNAME, the OPERATIONTYPE and TRIGGEREDOPERATIONTYPE
	 * enums, TARGETRELVARNAME, and two Logical flags, ISDISTINCT and BYPASSASSGCONSTRAINTS.
	 */
	static final String TRIGGEREDACTIONSLIST = "TRIGGEREDACTIONSLIST";
	/**
	 * TRIGGERINGACTIONSLIST uses the same six columns as TRIGGEREDACTIONSLIST, but with RELVARNAME
	 * in place of TARGETRELVARNAME, listed before TRIGGEREDOPERATIONTYPE.
	 */
	static final String TRIGGERINGACTIONSLIST = "TRIGGERINGACTIONSLIST";

	/**
	 * Declares ASPLException because the field builder is declared to throw it; PRES_NAME is set
	 * during class initialisation, before any constructor runs.
	 */
	public RelvarsManageDetailsPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

}
