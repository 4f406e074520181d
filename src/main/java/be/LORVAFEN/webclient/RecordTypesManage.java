/*
 * Shows and edits one record type: a relvar name and record type name picked on the select screen
 * are used to load the record type's file name, storage space ID and ordered attribute list, and
 * edits to those scalars are sent back as a single update. The select screen is routed to
 * processSelectedRecordType, which saves the names in the function context and calls refreshInfo.
 * refreshInfo switches to the details presentation and also saves FILENAME and STORAGESPACEID in
 * the context. A details submit goes to processManageRecordTypeDetails, which needs all four
 * context values and compares them with the edited fields. Resume calls refreshInfo again using
 * the names held in the context.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.ListValue;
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
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = RecordTypesSelectPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "RecordTypesManage.Text")
public class RecordTypesManage extends RecordTypesWebClientFunction {

	/**
	 * adjust record type details of a record type in the database
	 * 
	 * @throws ASPLException
	 */
	private void processManageRecordTypeDetails() throws ASPLException {

		// The returned session supplies the server used for the connection below, and the call
		// also refreshes the server and port fields on the screen.
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		// Each pair reads the edited value from the screen and the previous value from the
		// function context, which refreshInfo or an earlier successful save wrote; the mandatory
		// lookup fails if the context was never filled.
		StringValue newRecordTypeNameValue = (StringValue) getPresentationValue("RECORDTYPENAME");
		String newRecordTypeName = newRecordTypeNameValue.getString();
		StringValue oldRecordTypeNameValue = (StringValue) getFromFunctionContextMandatory("RECORDTYPENAME");
		String oldRecordTypeName = oldRecordTypeNameValue.getString();

		IntegerValue newStorageSpaceIDValue = (IntegerValue) getPresentationValue("STORAGESPACEID");
		int newStorageSpaceID = newStorageSpaceIDValue.getInteger();
		IntegerValue oldStorageSpaceIDValue = (IntegerValue) getFromFunctionContextMandatory("STORAGESPACEID");
		int oldStorageSpaceID = oldStorageSpaceIDValue.getInteger();

		StringValue newFileNameValue = (StringValue) getPresentationValue("FILENAME");
		String newFileName = newFileNameValue.getString();
		StringValue oldFileNameValue = (StringValue) getFromFunctionContextMandatory("FILENAME");
		String oldFileName = oldFileNameValue.getString();

		// One entry is appended for each changed attribute, with no separator between entries. For
		// example, changing only the storage space from 3 to 4 gives "STORAGESPACEID(INT(4))".
		String scalarUpdateList = "";

		if (oldStorageSpaceID != newStorageSpaceID) {
			scalarUpdateList = new StringBuilder().append("STORAGESPACEID(INT(").append(newStorageSpaceID).append("))").toString();
		}

		// The names are compared ignoring case, so an edit that only changes letter case is not
		// sent to the server.
		if (!oldFileName.equalsIgnoreCase(newFileName)) {
			scalarUpdateList = new StringBuilder().append(scalarUpdateList).append("FILENAME(FILENAME(").append(BracketParser.meta(newFileName)).append("))").toString();
		}

		if (!oldRecordTypeName.equalsIgnoreCase(newRecordTypeName)) {
			scalarUpdateList = new StringBuilder().append(scalarUpdateList).append("RECORDTYPENAME(NAME(").append(BracketParser.meta(newRecordTypeName)).append("))")
					.toString();
		}

		// An empty list means nothing changed, so no connection or transaction is opened.
		if (scalarUpdateList.length() > 0) {

			try (DBConnection dbc = getDBConnection(lorvafenServer.getServer());) {
				// The target tuple is identified by all four old values: the relvar name from the
				// context plus the old record type name, file name and storage space ID. The new
				// values come from scalarUpdateList, and this one call both runs the update and
				// ends the transaction.
				dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execServerCommandAndEndTransaction(
						new ServerUpdateCommand(
								"RECORDTYPE",
								new StringBuilder().append("RECORDTYPE").append("(TUPLE(").append("RELVARNAME").append("(")
										.append(BracketParser.meta(((StringValue) getFromFunctionContextMandatory("RELVARNAME")).getString())).append(")")
										.append("RECORDTYPENAME").append("(").append(BracketParser.meta(oldRecordTypeName)).append(")").append("FILENAME")
										.append("(").append(BracketParser.meta(oldFileName)).append(")").append("STORAGESPACEID").append("(").append(oldStorageSpaceID)
										.append(")))").toString(), scalarUpdateList));

				// The context is overwritten only after the update returns, so the next save
				// compares against what the server now holds.
				saveInFunctionContext("FILENAME", newFileNameValue);
				saveInFunctionContext("STORAGESPACEID", newStorageSpaceIDValue);
				saveInFunctionContext("RECORDTYPENAME", newRecordTypeNameValue);
			}
			catch (ConnectionClosedException e) {

				// On failure only the record type name field is put back; the file name and
				// storage space fields keep the user's input, and the context still holds the old
				// values for a retry.
				setPresentationValue("RECORDTYPENAME", oldRecordTypeNameValue);
				log(e);
				// A closed connection becomes DBProblem, while a server error message becomes an
				// application exception in the next catch.
				throw new DBProblem(e);
			}
			catch (ErrorMessageException e) {

				setPresentationValue("RECORDTYPENAME", oldRecordTypeNameValue);
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}

	/**
	 * this method retrieves the relationvariable name and the record type name from the select presentation. It
	 * displays the detailed information on the screen
	 * 
	 * @throws ASPLException
	 */
	private void processSelectedRecordType() throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		// The values are saved in the context untrimmed before loading, so a later save or resume
		// can find them; refreshInfo trims its own copies for the queries.
		StringValue relvarNameValue = (StringValue) getPresentationValue("RELVARNAME");
		StringValue recordTypeNameValue = (StringValue) getPresentationValue("RECORDTYPENAME");

		saveInFunctionContext("RELVARNAME", relvarNameValue);
		saveInFunctionContext("RECORDTYPENAME", recordTypeNameValue);

		refreshInfo(lorvafenServer, relvarNameValue, recordTypeNameValue);
	}

	/**
	 * Refreshes info from the database for this presentation
	 * 
	 * @param lorvafenServer
	 * @param relvarNameValue
	 * @param recordTypeNameValue
	 * @throws ASPLException
	 */
	private void refreshInfo(LorvaFenServerSession lorvafenServer, StringValue relvarNameValue, StringValue recordTypeNameValue)
			throws ASPLException {

		// Trimmed names are used only in the query text; the values placed on the screen below are
		// the untrimmed originals.
		String relvarName = relvarNameValue.getString().trim();
		String recordTypeName = recordTypeNameValue.getString().trim();

		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer());) {

			// Both queries below run in this one transaction.
			DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));

			// check if relvar / record type combination exists
			String query = new StringBuilder().append("RESTRICT(").append("RECORDTYPE").append(",AND(EQ(").append("RECORDTYPENAME")
					.append(",NAME(").append(BracketParser.meta(recordTypeName)).append(")),EQ(").append("RELVARNAME").append(",NAME(").append(BracketParser.meta(relvarName)).append("))))")
					.toString();

			Relation rsp = startTransaction.execQuery(query);
			// No matching row raises NoSuchRecordTypeException; if several rows match, only the
			// first is used.
			if (rsp.size() < 1) {
				throw new NoSuchRecordTypeException(relvarName, recordTypeName);
			}
			Tuple tuple = (Tuple) rsp.iterator().next();

			// The details presentation must be set before any values are placed on it, so server
			// and port are filled in again for the new screen.
			setPresentation(new RecordTypesManageDetailsPresentation());
			setLorvaFenServerPortPresentationValues(lorvafenServer);

			setPresentationValue("RELVARNAME", relvarNameValue);
			setPresentationValue("RECORDTYPENAME", recordTypeNameValue);

			// Saving these values in the context makes them the old values that
			// processManageRecordTypeDetails compares against.
			String fileName = tuple.valueText(NAMES.ATTRIBUTENAMES.FILENAME_I);
			PresentationValue fileNameValue = new StringValue(fileName);

			saveInFunctionContext("FILENAME", fileNameValue);
			setPresentationValue("FILENAME", fileNameValue);

			String storageSpaceID_tx = tuple.valueText(NAMES.ATTRIBUTENAMES.STORAGESPACEID_I);
			// Integer.parseInt throws NumberFormatException if the stored text is not a plain
			// integer.
			int storageSpaceID = Integer.parseInt(storageSpaceID_tx);
			PresentationValue storageSpaceIDValue = new IntegerValue(storageSpaceID);

			saveInFunctionContext("STORAGESPACEID", storageSpaceIDValue);
			setPresentationValue("STORAGESPACEID", storageSpaceIDValue);

			// fill the list (record attributes)
			// JOIN(RECORDATTRIBUTE,ATTRIBUTE)

			query = new StringBuilder().append("RESTRICT(").append("JOIN(").append("RECORDATTRIBUTE").append(",").append("ATTRIBUTE")
					.append(")").append(",AND(EQ(").append("RECORDTYPENAME").append(",NAME(").append(BracketParser.meta(recordTypeName)).append(")),EQ(")
					.append("RELVARNAME").append(",NAME(").append(BracketParser.meta(relvarName)).append("))))").append(",(").append("ORDINAL").append(")").toString();

			// The second query joins RECORDATTRIBUTE with ATTRIBUTE for the same relvar and record
			// type, and passes ORDINAL in the trailing list.
			rsp = startTransaction.execQuery(query);

			Locale locale = getUserLocale();
			// The field definition comes from the details presentation set above, so the rows are
			// mapped onto its ORDINAL, ATTRIBUTENAME, TYPENAME and PHYSICALLENGTH columns.
			ListValue lv = ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(RecordTypesManageDetailsPresentation.RECORDATTRIBUTELIST),
					rsp, getUserData(), locale);

			setPresentationValue(RecordTypesManageDetailsPresentation.RECORDATTRIBUTELIST, lv);
		}
		catch (ConnectionClosedException e) {

			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e) {

			log(e);
			throw getASPLApplicationException(e);
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {

		setLorvaFenServerPortPresentationValues();

		// When both names already have values, the select step is skipped and the details are
		// loaded straight away.
		if ((getPresentationValue("RELVARNAME") != null) && (getPresentationValue("RECORDTYPENAME") != null)) {

			processSelectedRecordType();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {

		// A submit from the select screen loads the details; any other screen is the details
		// screen, so the submit saves.
		if (getPresentation() instanceof RecordTypesSelectPresentation) {

			processSelectedRecordType();
		}
		else {

			processManageRecordTypeDetails();
		}
	}

	@Override
	public void doResumeLogic() throws ASPLException {

		// Reloads from the server using the names in the context, which requires
		// processSelectedRecordType to have run first.
		refreshInfo(setLorvaFenServerPortPresentationValues(), (StringValue) getFromFunctionContextMandatory("RELVARNAME"),
				(StringValue) getFromFunctionContextMandatory("RECORDTYPENAME"));
	}
}
