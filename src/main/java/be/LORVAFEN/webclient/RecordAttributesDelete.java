/*
 * Deletes one record attribute in two steps. The first step reads the relvar, record type and
 * attribute names, looks up the matching RECORDATTRIBUTE row, stores the names and its ordinal in
 * the function context and shows the confirm presentation. The second step deletes that row using
 * only the stored context values. The first step runs from the initial logic when all three names
 * are already given, or when the select presentation is submitted. The function is left only after
 * the delete succeeds.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.ServerDeleteCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = RecordAttributesSelectPresentation.class)
public class RecordAttributesDelete extends RecordAttributesWebClientFunction {

	/**
	 * Stays false through the lookup step and after a failed delete, so the function stays open;
	 * set to true only by a completed delete.
	 */
	private boolean leave = false;

	public RecordAttributesDelete() {
		super();
	}

	/**
	 * Stores the trimmed names in the function context before querying, so they are saved even
	 * when no match is found. The restrict query ends its own read transaction. On a match the
	 * presentation is swapped for the confirm one. Otherwise NoSuchRecordAttributeException is
	 * thrown.
	 */
	private void processSelectedAttribute() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		PresentationValue pvRelVarName = getPresentationValue("RELVARNAME");
		String relVarName = ((StringValue) pvRelVarName).getString().trim();
		saveInFunctionContext("RELVARNAME", relVarName);

		PresentationValue pvRecordTypeName = getPresentationValue("RECORDTYPENAME");
		String recordTypeName = ((StringValue) pvRecordTypeName).getString().trim();
		saveInFunctionContext("RECORDTYPENAME", recordTypeName);

		PresentationValue pvAttributeName = getPresentationValue("ATTRIBUTENAME");
		String attributeName = ((StringValue) pvAttributeName).getString().trim();
		saveInFunctionContext("ATTRIBUTENAME", attributeName);

		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {

			DBTransaction t = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
					DDLCapture.getDDLCapture(isDDLCapture()));

			Relation qRecordAttribute = t.execQueryAndEndTransaction("RESTRICT(" + "RECORDATTRIBUTE" + "," + "AND(" + "EQ("
					+ "ATTRIBUTENAME" + ",NAME(" + BracketParser.meta(attributeName) + "))," + "AND(" + "EQ("
					+ "RECORDTYPENAME" + ",NAME(" + BracketParser.meta(recordTypeName) + "))," + "EQ(" + "RELVARNAME"
					+ ",NAME(" + BracketParser.meta(relVarName) + "))" + ")" + ")" + ")");

			// With more than one matching tuple, only the first one's ordinal is used.
			if (qRecordAttribute.size() >= 1) {
				setPresentation(new RecordAttributesDeleteConfirmPresentation());
				// Server and port are set again because the confirm presentation has just replaced
				// the select one.
				setLorvaFenServerPortPresentationValues(lorvafenServer);
				// The confirm form shows the values as entered, not trimmed; the delete uses the
				// trimmed context copies.
				setPresentationValue("RELVARNAME", pvRelVarName);
				setPresentationValue("RECORDTYPENAME", pvRecordTypeName);
				setPresentationValue("ATTRIBUTENAME", pvAttributeName);

				Tuple rlTuple = (Tuple) qRecordAttribute.iterator().next();
				PresentationValue ordinal = new IntegerValue(
						Integer.parseInt(rlTuple.valueText(NAMES.ATTRIBUTENAMES.ORDINAL_I)));
				// The ordinal is stored as an IntegerValue, which the delete step casts back to
				// read the number.
				saveInFunctionContext("ORDINAL", ordinal);
				setPresentationValue("ORDINAL", ordinal);
			} else {
				throw new NoSuchRecordAttributeException(relVarName, recordTypeName, attributeName);
			}
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// If any of the three names is missing, no lookup runs and the select presentation is
		// shown.
		if (getPresentationValue("RELVARNAME") != null
				&& getPresentationValue("RECORDTYPENAME") != null
				&& getPresentationValue("ATTRIBUTENAME") != null) {
			processSelectedAttribute();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		// The current presentation picks the step: a submitted select form triggers the lookup,
		// and anything else is treated as the confirmation.
		if (getPresentation() instanceof RecordAttributesSelectPresentation) {
			processSelectedAttribute();
			return;
		}

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {

			// The delete tuple is built only from context values, for example relvar R, record
			// type T, ordinal 20 and attribute A give
			// RECORDATTRIBUTE(TUPLE(RELVARNAME(R)RECORDTYPENAME(T)ORDINAL(20)ATTRIBUTENAME(A))).
			dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
					DDLCapture.getDDLCapture(isDDLCapture()))
					.execServerCommandAndEndTransaction(new ServerDeleteCommand("RECORDATTRIBUTE",
							"RECORDATTRIBUTE" + "("
									+ "TUPLE(" + "RELVARNAME" + "("
									+ BracketParser.meta((String) getFromFunctionContextMandatory("RELVARNAME")) + ")"
									+ "RECORDTYPENAME" + "("
									+ BracketParser.meta((String) getFromFunctionContextMandatory("RECORDTYPENAME")) + ")"
									+ "ORDINAL" + "("
									+ ((IntegerValue) getFromFunctionContextMandatory("ORDINAL")).getInteger() + ")"
									+ "ATTRIBUTENAME" + "(" + BracketParser.meta((String) getFromFunctionContextMandatory("ATTRIBUTENAME")) + ")"
									+ ")" + ")"));
			// Reached only when the delete command returns without an exception.
			leave = true;

		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}

	}

	public String getPresentationFunctionDescription() {
		// The description is looked up in the user's locale.
		return I18N.getString(getUserLocale(), "RecordAttributesDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}
}
