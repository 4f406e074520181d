/*
 * Creates a record type from form input in one server call. It builds a list of add commands: a
 * RECORDTYPE row, then optional INDEXATTRIBUTE and RECORDATTRIBUTE rows parsed from
 * comma-separated name lists, each list numbered by its own ordinals. It sends the whole list as
 * one multiple assignment in a single transaction. Only after that succeeds is the leave field
 * set, which leaveFunctionOnExit reports to the framework.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAddCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerSingleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

import java.util.LinkedList;

@InitialPresentation (initialPresentationClass=be.LORVAFEN.webclient.RecordTypesCreatePresentation.class)
@HelpPresentation (helpPresentationClass=be.LORVAFEN.webclient.RecordTypesCreateHelpPresentation.class)
public class RecordTypesCreate extends RecordTypesWebClientFunction {

	// Stays false until a create succeeds; any exception keeps it false, so the user stays on the
	// form.
	boolean leave = false;
	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		try (
				@SuppressWarnings("resource") DBConnection dbc = getDBConnection(lorvafenServer.getServer());				
				) {
				DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[]{}, DDLCapture.getDDLCapture(isDDLCapture()));
				StringValue relvarNameValue = (StringValue)getPresentationValue("RELVARNAME");
				String relvarName = relvarNameValue.getString().trim();
				String recordTypeName = ((StringValue)getPresentationValue("RECORDTYPENAME")).getString().trim();
				String fileName = ((StringValue)getPresentationValue("FILENAME")).getString().trim();
				int storageSpaceID = ((IntegerValue)getPresentationValue("STORAGESPACEID")).getInteger();
				int maximumLength = ((IntegerValue)getPresentationValue("MAXIMUMLENGTH")).getInteger();
				StringValue indexAttributeListValue = (StringValue)getPresentationValue("LOCATORINDEXATTRIBUTES");
				StringValue recordAttributeListValue = (StringValue)getPresentationValue("RECORDATTRIBUTES");
				
				// Commands are appended in order: the record type first, then index attributes,
				// then record attributes.
				LinkedList<ServerSingleAssignmentCommand> commandList = new LinkedList<ServerSingleAssignmentCommand>();
				commandList.addLast(new ServerAddCommand("RECORDTYPE", "RECORDTYPE(TUPLE(STORAGESPACEID("+storageSpaceID+")RELVARNAME("+relvarName+")FILENAME("+fileName+")RECORDTYPENAME("+recordTypeName+")MAXIMUMLENGTH("+maximumLength+")))"));

				// When the field is absent, no index attributes are added.
				if (indexAttributeListValue != null) {
					String indexAttributeList = indexAttributeListValue.getString().trim();
					String indexComponentsTuples = "";
					int ordinal = 0;
					// Splits on commas and trims each part. For example, "A, B ,C" gives A, B and
					// C with ordinals 10, 20 and 30. An empty entry, as in "A,,B", still yields a
					// tuple whose attribute name is empty.
					while (indexAttributeList.length()>0) {
						int cp = indexAttributeList.indexOf(',');
						String indexAttributeName;
						if (cp<0) {
							indexAttributeName = indexAttributeList.trim();
							indexAttributeList = "";
						} else {
							indexAttributeName = indexAttributeList.substring(0, cp).trim();
							indexAttributeList = indexAttributeList.substring(cp+1).trim();
						}
						// ordinal+=10 increments before the value is used, so the first tuple gets
						// 10.
						indexComponentsTuples += "TUPLE(ORDINAL("+(ordinal+=10)+")RELVARNAME("+relvarName+")RECORDTYPENAME("+recordTypeName+")ATTRIBUTENAME("+indexAttributeName+"))";
					}
					// Nothing is added when no tuple was built, for example when the input is
					// blank.
					if (indexComponentsTuples.length()>0) {
					commandList.addLast(new ServerAddCommand("INDEXATTRIBUTE","INDEXATTRIBUTE("+indexComponentsTuples+')'));
					}
				}

				// Record attributes are parsed in the same way, with their own ordinal counter
				// restarting at 10.
				if (recordAttributeListValue != null) {
					String recordAttributeList = recordAttributeListValue.getString().trim();
					String recordAttributesTuples = "";
					int ordinal = 0;
					while (recordAttributeList.length()>0) {
						int cp = recordAttributeList.indexOf(',');
						String recordAttributeName;
						if (cp<0) {
							recordAttributeName = recordAttributeList.trim();
							recordAttributeList = "";
						} else {
							recordAttributeName = recordAttributeList.substring(0, cp).trim();
							recordAttributeList = recordAttributeList.substring(cp+1).trim();
						}
						recordAttributesTuples += "TUPLE(ORDINAL("+(ordinal+=10)+")RELVARNAME("+relvarName+")RECORDTYPENAME("+recordTypeName+")ATTRIBUTENAME("+recordAttributeName+"))";
					}
					if (recordAttributesTuples.length()>0) {
					commandList.addLast(new ServerAddCommand("RECORDATTRIBUTE","RECORDATTRIBUTE("+recordAttributesTuples+')'));
					}
				}

				// All the add commands go into one assignment, so the record type and its
				// attributes are sent together rather than one by one.
				transaction.execServerCommandAndEndTransaction(new ServerMultipleAssignmentCommand(commandList));
				leave = true;
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}		
	}

	@Override
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "RecordTypesCreate.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}

}
