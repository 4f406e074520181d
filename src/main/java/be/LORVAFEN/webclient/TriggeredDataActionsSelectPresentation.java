/*
 * Declares the field set for a screen that selects triggered data actions by exact values and
 * lists the matches. The IN fields cover the data action name, the source and target relvar names,
 * both operation types, and the ISDISTINCT and BYPASSASSGCONSTRAINTS filters, each of the last two
 * with a select-by flag. The OUT fields carry the server, the port and the result list. The
 * constructor passes the simple class name, the list from getPresentationFieldDefs and an empty
 * action list to Presentation.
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

public class TriggeredDataActionsSelectPresentation extends Presentation {
	private static final String PRES_NAME = TriggeredDataActionsSelectPresentation.class.getSimpleName();
	private static final List<String> ACTIONS = Arrays.asList();

	/**
	 * Name of the OUT list field; each row has five columns: data action name, both operation
	 * types and both relvar names.
	 */
	static final String TRIGGEREDDATAACTIONS="TRIGGEREDDATAACTIONS";

	/**
	 * The select-by fields are written as literals, but their text equals
	 * TriggeredDataActionsOverviewPresentation.SELECTBYISDISTINCT and
	 * SELECTBYBYPASSASSGCONSTRAINTS. Code that looks them up by those constants, as
	 * getSelectedActions does, therefore finds the same fields here, and renaming only one side
	 * breaks the lookup. Unlike the overview screen, this one has a DATAACTIONNAME input, which
	 * getSelectedActions turns into an EQ clause when it holds a value.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		return Arrays.asList(new PresentationField [] {
			new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
			new PresentationField("DATAACTIONNAME", StringType.class, Locale.ENGLISH, null, false, 1, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),
			new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, 5, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, 9, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

			new PresentationField("TRIGGEREDOPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, 13, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("TARGETRELVARNAME", StringType.class, Locale.ENGLISH, null, false, 17, PresentationFieldIOMode.IN, null, "", "inputlongtext", null),

			new PresentationField("SELECTBYISDISTINCT", Logical.class, Locale.ENGLISH, null, false, 19, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("ISDISTINCT", Logical.class, Locale.ENGLISH, null, false, 21, PresentationFieldIOMode.IN, null, "", "", null),

			new PresentationField("SELECTBYBYPASSASSGCONSTRAINTS",   Logical.class, Locale.ENGLISH, null, false, 23, PresentationFieldIOMode.IN, null, "", "", null),
			new PresentationField("BYPASSASSGCONSTRAINTS",   Logical.class, Locale.ENGLISH, null, false, 25, PresentationFieldIOMode.IN, null, "", "", null),

			new PresentationField(TRIGGEREDDATAACTIONS, be.ASPL.presentationlayer.List.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "",
					getPresentationFieldsMap(new PresentationField [] {
							new PresentationField("DATAACTIONNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
							new PresentationField("OPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
							new PresentationField("RELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),

							new PresentationField("TRIGGEREDOPERATIONTYPE", OperationTypeEnum.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
							new PresentationField("TARGETRELVARNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null)
					}))

		});
	}

	/**
	 * The field list is rebuilt for each instance, and any ASPLException from the definitions
	 * propagates.
	 */
	public TriggeredDataActionsSelectPresentation() throws ASPLException {
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
