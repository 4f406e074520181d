/*
 * Runs a two-step web dialog that deletes one stored index component. The first step takes relvar
 * and index names, plus either an attribute name or an ordinal, from the select presentation. It
 * finds the component through the shared base-class lookups, shows it on the confirm presentation
 * and keeps the found IndexAttribute in the function context under "INDEXCOMPONENT". The second
 * step runs on a submit from any other presentation. It reads that object back and sends its
 * delete command in a single transaction, and only once that delete has run does
 * leaveFunctionOnExit report true.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.IndexAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyMessageFormat;
import lombok.SneakyThrows;

/**
 * Removes an {@link IndexAttribute} from a stored relvar index.
 */
@Deprecated
@InitialPresentation(initialPresentationClass = IndexComponentSelectPresentation.class)
public class IndexComponentDelete extends IndexComponentWebClientFunction {

	/**
	 * Set only after the delete transaction has run without throwing, so the function stays active
	 * during selection, confirmation and any failed delete.
	 */
	private boolean leave = false;

	// ****************************************
	// ********************************************************** CONSTRUCTOR(S)
	// ****************************************

	public IndexComponentDelete() {
	}

	// ****************************************
	// **************************************** PRIVATE METHODS
	// ****************************************
	private void processSelectedComponent(final LorvaFenServerSession lorvafenServer,
			final StringValue wv_relvarName, final StringValue wv_indexName) throws ASPLException,
					AttributeOrOrdinalRequiredException {
		// The attribute name takes precedence: ORDINAL is read only when ATTRIBUTENAME is null, so
		// a filled-in ordinal is ignored whenever an attribute name is also given.
		final StringValue wv_attributeName = (StringValue) getPresentationValue("ATTRIBUTENAME");
		final IndexAttribute indexComponent;
		if (wv_attributeName != null) {
			indexComponent = getAttributeNameComponent(lorvafenServer, wv_relvarName, wv_indexName,
					wv_attributeName);
		} else {
			final IntegerValue wv_ordinal = (IntegerValue) getPresentationValue("ORDINAL");
			// With neither an attribute name nor an ordinal there is nothing to look up, so the
			// request fails here before any database access.
			if (wv_ordinal == null) throw new AttributeOrOrdinalRequiredException();
			indexComponent = getOrdinalComponent(lorvafenServer, wv_relvarName, wv_indexName, wv_ordinal);
		}

		// The presentation is switched first so that the values set below land on the confirm
		// presentation's fields rather than the select one.
		setPresentation("IndexComponentDeleteConfirm");
		setLorvaFenServerPortPresentationValues(lorvafenServer);

		// Values come from the stored component, not from the raw input, so the user confirms
		// exactly what the database holds.
		setPresentationValue("RELVARNAME", indexComponent.getRelvarName());
		setPresentationValue("INDEXNAME", indexComponent.getRecordTypeName());
		setPresentationValue("EXPRESSION", indexComponent.getAttributeName());
		setPresentationValue("ORDINAL", indexComponent.getOrdinal());

		// The delete step reads this back with getFromFunctionContextMandatory, so skipping it
		// leaves the confirm submit with no component to remove.
		saveInFunctionContext("INDEXCOMPONENT", indexComponent);
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		final StringValue wv_relvarName = (StringValue) getPresentationValue("RELVARNAME");
		final StringValue wv_indexName = (StringValue) getPresentationValue("INDEXNAME");
		// When the function is entered without both names, no lookup is done and the select
		// presentation is left for the user to fill in.
		if (wv_relvarName == null || wv_indexName == null) return;
		processSelectedComponent(lorvafenServer, wv_relvarName, wv_indexName);
	}

	@SneakyThrows
	@Override
	public void doPresentationLogic() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// A submit from the select presentation performs the lookup, and a submit from any other
		// presentation performs the delete.
		if (getPresentation().getName().equalsIgnoreCase(INDEXCOMPONENTSELECT)) {
			final StringValue wv_relvarName = (StringValue) getPresentationValue("RELVARNAME");
			final StringValue wv_indexName = (StringValue) getPresentationValue("INDEXNAME");
			processSelectedComponent(lorvafenServer, wv_relvarName, wv_indexName);
		} else {
			final IndexAttribute indexComponent = (IndexAttribute) getFromFunctionContextMandatory("INDEXCOMPONENT");
			try {
				// The connection is closed by try-with-resources, and
				// execDmlCommandAndEndTransaction ends the transaction it is handed, so nothing
				// stays open after this block.
				try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
					DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "",
							new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
						new DmlMultipleAssignmentCommand(new DmlAssignmentCommand[] { indexComponent.dbDeleteCommand("INDEXCOMPONENT") }));
					// Reached only when the delete call returned normally.
					leave = true;
				}
			} catch (final ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (final ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}

	@Override
	public void doResumeLogic() {
	}

	@Override
	public String getPresentationFunctionDescription() {
		// The localized text under key "IndexComponentDelete.Text" is passed through
		// MyMessageFormat with no arguments.
		return MyMessageFormat.format(I18N.getString(getUserLocale(), "IndexComponentDelete.Text")); //$NON-NLS-1$
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}

}
