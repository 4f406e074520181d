/*
 * Declares the input and output fields of a screen that filters triggered data actions and shows
 * the matches. getPresentationFieldDefs builds a new field list on each call. The constructor
 * passes that list to the Presentation base class, together with the class's simple name and an
 * empty action list. IN fields hold filter values, and several of them are paired with a Logical
 * select-by flag. OUT fields carry the server, the port and the result list. The string constants
 * let other classes in the package look fields up by the same names used here.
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

public class TriggeredDataActionsOverviewPresentation extends Presentation {
	private static final String PRES_NAME = TriggeredDataActionsOverviewPresentation.class.getSimpleName();
	/**
	 * Empty, so this screen is registered with no named actions.
	 */
	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * Name of the OUT list field; the nested field map at the end of getPresentationFieldDefs
	 * defines its rows.
	 */
	static final String TRIGGEREDDATAACTIONSLIST ="TRIGGEREDDATAACTIONSLIST";

	/**
	 * getSelectedActions reads this flag through this constant, and only when the flag is true
	 * does the BYPASSASSGCONSTRAINTS value enter the query.
	 */
	static final String SELECTBYBYPASSASSGCONSTRAINTS ="SELECTBYBYPASSASSGCONSTRAINTS";

	/**
	 * Gates the ISDISTINCT filter in the same way; for example, a true flag with ISDISTINCT false
	 * adds EQ(ISDISTINCT,BOOLEAN(false)) to the condition.
	 */
	static final String SELECTBYISDISTINCT ="SELECTBYISDISTINCT";

	static final String TARGETRELVARNAMEPATTERN ="TARGETRELVARNAMEPATTERN";

	static final String SELECTBYTRIGGEREDOPERATIONTYPE ="SELECTBYTRIGGEREDOPERATIONTYPE";

	static final String RELVARNAMEPATTERN ="RELVARNAMEPATTERN";

	static final String SELECTBYOPERATIONTYPE ="SELECTBYOPERATIONTYPE";

	/**
	 * Each entry pairs a field name with a value type and an IO mode: IN fields take user input
	 * and OUT fields are filled by the function. The TRIGGEREDDATAACTIONSLIST entry nests a second
	 * map built by getPresentationFieldsMap, which describes the columns of each result row. Its
	 * RELVARNAME and TARGETRELVARNAME are therefore separate from the top-level input fields with
	 * the same names.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(new PresentationField [] {
			new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField(RELVARNAMEPATTERN, StringType.class, Locale.ENGLISH, null, false, 3, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField(SELECTBYOPERATIONTYPE, Logical.class, Locale.ENGLISH, null, false, 4, PresentationFieldIOMode.IN, null, "", "", null),

			new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, 5, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("TARGETRELVARNAME", StringType.class, Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

			new PresentationField(TARGETRELVARNAMEPATTERN, StringType.class, Locale.ENGLISH, null, false, 11, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField(SELECTBYTRIGGEREDOPERATIONTYPE, Logical.class, Locale.ENGLISH, null, false, 12, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("TRIGGEREDOPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, 13, PresentationFieldIOMode.IN, null, "", "", null),


			new PresentationField(SELECTBYISDISTINCT, Logical.class, Locale.ENGLISH, null, false, 17, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("ISDISTINCT", Logical.class, Locale.ENGLISH, null, false, 19, PresentationFieldIOMode.IN, null, "", "", null),

			new PresentationField(SELECTBYBYPASSASSGCONSTRAINTS,   Logical.class, Locale.ENGLISH, null, false, 21, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("BYPASSASSGCONSTRAINTS",   Logical.class, Locale.ENGLISH, null, false, 23, PresentationFieldIOMode.IN, null, "", "", null),

			new PresentationField(TRIGGEREDDATAACTIONSLIST, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
					getPresentationFieldsMap(new PresentationField [] {
						new PresentationField("DATAACTIONNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),

						new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
						new PresentationField("TARGETRELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)

					}))

		});
	}

	/**
	 * The field definitions are rebuilt for every instance, and an ASPLException from them aborts
	 * construction.
	 */
	public TriggeredDataActionsOverviewPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
