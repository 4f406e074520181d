/*
 * Lets a user change one existing record attribute, identified by relvar name, record type name
 * and attribute name, in two steps that share state through the function context.
 * processSelectedAttribute takes the three names from the select presentation, looks up the
 * matching RECORDATTRIBUTE row, saves the names and the stored ordinal as the key, and switches to
 * the details presentation with the current values as defaults. processManageDetailsPresentation
 * then compares the submitted values with that saved key and sends one update command holding only
 * the changed fields. It reads the key as mandatory context, so the lookup must have run first.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.ServerUpdateCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.DDLCapture;

/**
 * Unlike RecordTypesCreate, which decides per request, this function fixes leaveFunctionOnExit to
 * false in its annotation.
 */
@InitialPresentation (initialPresentationClass=be.LORVAFEN.webclient.RecordAttributesSelectPresentation.class)
@HelpPresentation (helpPresentationClass=be.LORVAFEN.webclient.RecordAttributesManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics (leaveFunctionOnExit=false, descriptionLocalizationKey="RecordAttributesManage.Text")
public class RecordAttributesManage extends RecordAttributesWebClientFunction {

	// Takes the server location as separate host, port and monitor port, whereas the lookup step
	// passes a server object to getDBConnection.
	private void processManageDetailsPresentation (String locationHostName, int port, int monitorport) throws ASPLException {

		StringValue newRelvarNameValue = (StringValue)getPresentationValue("NEWRELVARNAME");
		String newrelvarName = newRelvarNameValue.getString().trim();
		String oldrelvarName = (String)getFromFunctionContextMandatory("RELVARNAME");
		StringValue newRecordTypeNameValue = (StringValue)getPresentationValue("NEWRECORDTYPENAME");
		String newrecordTypeName = newRecordTypeNameValue.getString().trim();
		String oldrecordTypeName = (String)getFromFunctionContextMandatory("RECORDTYPENAME");
		StringValue newAttributeNameValue = (StringValue)getPresentationValue("NEWATTRIBUTENAME");
		String newattributeName = newAttributeNameValue.getString().trim();
		String oldattributeName = (String)getFromFunctionContextMandatory("ATTRIBUTENAME");
		IntegerValue newOrdinalValue = (IntegerValue)getPresentationValue("NEWORDINAL");
		int newordinal = newOrdinalValue.getInteger();
		int oldordinal = ((IntegerValue)getFromFunctionContextMandatory("ORDINAL")).getInteger();
		// Field updates are concatenated with no separator, and names are compared ignoring case,
		// so changing only letter case counts as no change. Example: attribute A renamed to B and
		// ordinal 10 changed to 20 gives "ATTRIBUTENAME(NAME(B))ORDINAL(INT(20))". If nothing
		// changed, the list stays empty and is still sent.
		String scalarUpdateList = "";
		if (!newrelvarName.equalsIgnoreCase(oldrelvarName)) {
			scalarUpdateList = "RELVARNAME(NAME("+newrelvarName+"))";
		}
		if (!newrecordTypeName.equalsIgnoreCase(oldrecordTypeName)) {
			scalarUpdateList += "RECORDTYPENAME(NAME("+newrecordTypeName+"))";
		}
		if (!newattributeName.equalsIgnoreCase(oldattributeName)) {
			scalarUpdateList += "ATTRIBUTENAME(NAME("+newattributeName+"))";
		}
		if (newordinal != oldordinal) {
			scalarUpdateList += "ORDINAL(INT("+newordinal+"))";
		}
		
		try (
				@SuppressWarnings("resource") DBConnection dbc = getDBConnection(locationHostName, port, monitorport);
				) {
				// The transaction is ended by execServerCommandAndEndTransaction on the next line.
				DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[]{}, DDLCapture.getDDLCapture(isDDLCapture()));
				// The row to update is found by its old key, including the old ordinal. All of
				// these values come from the context saved by processSelectedAttribute.
				transaction.execServerCommandAndEndTransaction(new ServerUpdateCommand("RECORDATTRIBUTE", "RECORDATTRIBUTE(TUPLE(ORDINAL("+oldordinal+")RELVARNAME("+oldrelvarName+")ATTRIBUTENAME("+oldattributeName+")RECORDTYPENAME("+oldrecordTypeName+")))", scalarUpdateList));
				// The context is updated only after the command returns without an exception, so a
				// later submit targets the renamed row. After a failure, the context still points
				// at the unchanged row.
				saveInFunctionContext("RELVARNAME", newrelvarName);
				saveInFunctionContext("RECORDTYPENAME", newrecordTypeName);
				saveInFunctionContext("ATTRIBUTENAME", newattributeName);
				// The IntegerValue object itself is stored, which matches the cast used when the
				// ordinal is read back.
				saveInFunctionContext("ORDINAL", newOrdinalValue);
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}		
	}

	private void processSelectedAttribute () throws ASPLException {
		// The server session is fetched once and reused both for the connection and for setting
		// SERVER and PORT again on the details presentation.
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		StringValue relvarNameValue = (StringValue)getPresentationValue("RELVARNAME");
		String relvarName = relvarNameValue.getString().trim();
		// The names are saved before the query, so they are in the context even when no row is
		// found.
		saveInFunctionContext("RELVARNAME", relvarName);
		StringValue recordTypeNameValue = (StringValue)getPresentationValue("RECORDTYPENAME");
		String recordTypeName = recordTypeNameValue.getString().trim();
		saveInFunctionContext("RECORDTYPENAME", recordTypeName);
		StringValue attributeNameValue = (StringValue)getPresentationValue("ATTRIBUTENAME");
		String attributeName = attributeNameValue.getString().trim();
		saveInFunctionContext("ATTRIBUTENAME", attributeName);
		try (
				@SuppressWarnings("resource") DBConnection dbc = getDBConnection(lorvafenServer.getServer());
				) {
			// The lookup filters on the three names only; the ordinal is not part of the filter
			// and is read from the result instead.
			Relation tuples = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[]{}, DDLCapture.getDDLCapture(isDDLCapture())).execQueryAndEndTransaction("RESTRICT(RECORDATTRIBUTE,AND(EQ(ATTRIBUTENAME,NAME("+attributeName+")),AND(EQ(RECORDTYPENAME,NAME("+recordTypeName+")),EQ(RELVARNAME,NAME("+relvarName+")))))");
			// With zero rows the presentation is not switched and the exception names the three
			// values that were searched.
			if (tuples.size()<1) {
				throw new NoSuchRecordAttributeException(relvarName, recordTypeName, attributeName);
			}
			setPresentation(new RecordAttributesManageDetailsPresentation());
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			// The same value objects that were read serve as editable defaults, so an unchanged
			// form produces an empty update list.
			setPresentationValue("NEWRELVARNAME", relvarNameValue);
			setPresentationValue("NEWRECORDTYPENAME", recordTypeNameValue);
			setPresentationValue("NEWATTRIBUTENAME", attributeNameValue);
			// Only the first matching tuple is used. Its ordinal text, for example "30", is parsed
			// to 30, saved as the old key and shown as the default for NEWORDINAL.
			Tuple tuple = tuples.iterator().next();
			PresentationValue ordinalValue = new IntegerValue(Integer.parseInt(tuple.valueText(NAMES.ATTRIBUTENAMES.ORDINAL_I)));
			saveInFunctionContext("ORDINAL", ordinalValue);
			setPresentationValue("NEWORDINAL",ordinalValue);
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
		// When all three names are already present at start, the selection step is skipped and the
		// lookup runs at once.
		setLorvaFenServerPortPresentationValues();
		if (getPresentationValue("RELVARNAME") != null && getPresentationValue("RECORDTYPENAME") != null && getPresentationValue("ATTRIBUTENAME") != null) {
			processSelectedAttribute();
		}		
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// The presentation currently shown decides the step: the select form leads to the lookup,
		// and any other form is treated as submitted details.
		if (getPresentation() instanceof RecordAttributesSelectPresentation) {
			processSelectedAttribute();
		} else {
			processManageDetailsPresentation(lorvafenServer.getServerHostName(), lorvafenServer.getPort(), lorvafenServer.getMonitorport());
		}
	}
}
