/*
 * Runs a web dialog that edits the attribute name and the ordinal of one stored index component.
 * The select step finds the component from relvar and index names plus an attribute name or an
 * ordinal, using the shared base-class lookups. It fills the details presentation and keeps the
 * IndexAttribute in the function context under "INDEXCOMPONENT". A submit from the details
 * presentation copies the edited EXPRESSION and ORDINAL into that object and sends its update
 * command in one transaction. The class annotation sets leaveFunctionOnExit to false, so the
 * function stays active after an update.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.IndexAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

/**
 * Allows to change the attribute and the ordinal position in an index of an {@link IndexAttribute}.
 */
@Deprecated
@InitialPresentation(initialPresentationClass = IndexComponentSelectPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "IndexComponentManage.Text")
public class IndexComponentManage extends IndexComponentWebClientFunction {

	// ****************************************
	// ********************************************************** CONSTRUCTOR(S)
	// ****************************************

	public IndexComponentManage() {
	}

	// ****************************************
	// **************************************** PRIVATE METHODS
	// ****************************************
	private void processSelectedComponent(final LorvaFenServerSession lorvafenServer, final StringValue wv_relvarName, final StringValue wv_indexName)
			throws ASPLException, AttributeOrOrdinalRequiredException {
		// The attribute name takes precedence: ORDINAL is consulted only when ATTRIBUTENAME is
		// null.
		final StringValue wv_attributeName = (StringValue) getPresentationValue("ATTRIBUTENAME");
		final IndexAttribute indexComponent;
		if (wv_attributeName != null) {
			// Both branches fill the details presentation in the same way; only the lookup that
			// finds the component differs.
			indexComponent = getAttributeNameComponent(lorvafenServer, wv_relvarName, wv_indexName, wv_attributeName);
			// Now go to the detail presentation
			setPresentation("IndexComponentManageDetails");
			// Server and port are set after setPresentation, so they go onto the details
			// presentation's fields.
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("EXPRESSION", indexComponent.getAttributeName());
			// Values come from the stored record, so the form starts from what the database holds
			// rather than from the select input.
			setPresentationValue("RELVARNAME", indexComponent.getRelvarName());
			setPresentationValue("INDEXNAME", indexComponent.getRecordTypeName());
			setPresentationValue("ORDINAL", indexComponent.getOrdinal());
			// This is the same object that doPresentationLogic later fetches, changes and turns
			// into the update command.
			saveInFunctionContext("INDEXCOMPONENT", indexComponent);
		} else {
			final IntegerValue wv_ordinal = (IntegerValue) getPresentationValue("ORDINAL");
			// With neither an attribute name nor an ordinal there is no key to look up, so this
			// fails before any database access.
			if (wv_ordinal == null) throw new AttributeOrOrdinalRequiredException();
			indexComponent = getOrdinalComponent(lorvafenServer, wv_relvarName, wv_indexName, wv_ordinal);
			// Now go to the detail presentation
			setPresentation("IndexComponentManageDetails");
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("EXPRESSION", indexComponent.getAttributeName());
			setPresentationValue("RELVARNAME", indexComponent.getRelvarName());
			setPresentationValue("INDEXNAME", indexComponent.getRecordTypeName());
			setPresentationValue("ORDINAL", indexComponent.getOrdinal());
			saveInFunctionContext("INDEXCOMPONENT", indexComponent);

		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		final StringValue wv_relvarName = (StringValue) getPresentationValue("RELVARNAME");
		final StringValue wv_indexName = (StringValue) getPresentationValue("INDEXNAME");
		// Entering without both names skips the lookup and leaves the select presentation for the
		// user to fill in.
		if (wv_relvarName == null || wv_indexName == null) return;
		processSelectedComponent(lorvafenServer, wv_relvarName, wv_indexName);
	}

	@SneakyThrows
	@Override
	public void doPresentationLogic() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// A submit from the select presentation runs the lookup, and a submit from any other
		// presentation, here the details one, writes the update.
		if (getPresentation().getName().equalsIgnoreCase(INDEXCOMPONENTSELECT)) {
			final StringValue wv_relvarName = (StringValue) getPresentationValue("RELVARNAME");
			final StringValue wv_indexName = (StringValue) getPresentationValue("INDEXNAME");
			processSelectedComponent(lorvafenServer, wv_relvarName, wv_indexName);
		} else {
			// The mandatory fetch relies on processSelectedComponent having stored the component
			// in an earlier step.
			final IndexAttribute indexComponent = (IndexAttribute) getFromFunctionContextMandatory("INDEXCOMPONENT");
			int ordinal;
			String expression;
			final IntegerValue wv_ordinal = (IntegerValue) getPresentationValue("ORDINAL");
			ordinal = wv_ordinal.getInteger();
			final StringValue wv_expression = (StringValue) getPresentationValue("EXPRESSION");
			expression = wv_expression.getString();
			// The edited values overwrite the stored object's fields before the update command is
			// built from it, so the command reflects the form.
			indexComponent.setOrdinal(ordinal);
			indexComponent.setAttributeName(expression);

			try {
				// A NoUpdatesException raised while building or running the update is caught by
				// the outer catch and ignored, so that case ends without an error.
				final DmlUpdateCommand cmd = indexComponent.dbUpdateCommand("INDEXCOMPONENT");

				try {
					try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
						// The single update command is wrapped in a multiple assignment and run in
						// a transaction that the call also ends; the connection closes with the
						// try block.
						DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
								new DmlMultipleAssignmentCommand(new DmlAssignmentCommand[] { cmd }));
					}
				} catch (final ConnectionClosedException e) {
					// A lost connection is reported as DBProblem.
					log(e);
					throw new DBProblem(e);
				} catch (final ErrorMessageException e) {
					// A server error message is logged and turned into an application exception
					// for display.
					log(e);
					throw getASPLApplicationException(e);
				}
			} catch (final NoUpdatesException e) {
				// nothing to do
			}
		}
	}

}
