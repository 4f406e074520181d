/*
 * Creates a key from the form. The relvar name and error code become one KEY tuple, and each name
 * in the optional comma-separated attribute list becomes a KEYATTRIBUTE tuple with the same error
 * code. All these add commands are executed together as one multiple assignment in one
 * transaction. The annotations select the entry and help presentations and make the function leave
 * on exit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.Key;
import be.LORVAFEN.client.jsba.KeyAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.HashSet;
import java.util.Set;

@InitialPresentation(initialPresentationClass = KeysCreatePresentation.class)
@HelpPresentation(helpPresentationClass = KeysCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "KeysCreate.Text")
public class KeysCreate  extends KeysWebClientFunction  {


	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		final Set<DmlAssignmentCommand> commands = new HashSet<>();
		// The relvar name is trimmed; the error code is taken as entered and is what ties the key
		// to its attribute tuples.
		final String relvarName = 
				((StringValue)getPresentationValue("RELVARNAME")).getString().trim();
		final long errorCode = 
				((LongIntegerValue)getPresentationValue("ERRORCODE")).getLonginteger();
		final Key wv_key = new Key(relvarName, errorCode);
		commands.add(wv_key.dbAddCommand("KEY"));
		final StringValue wv_keyAttributeNames = 
				(StringValue) getPresentationValue("ATTRIBUTENAMES");
		// ATTRIBUTENAMES may be absent, and the key is then created with no KEYATTRIBUTE tuples.
		if (wv_keyAttributeNames != null) {
			// For the text ID,LINE and code 5, a split on the comma gives add commands for (5,ID)
			// and (5,LINE); the names come back as a Set.
			final Set<String> attributeNames = MyString.getNames(wv_keyAttributeNames.getString(), ',');
			for(String attributeName: attributeNames) {
				KeyAttribute keyAttr = new KeyAttribute(errorCode, attributeName);
				commands.add(keyAttr.dbAddCommand("KEYATTRIBUTE"));
			}
		}
		// The server is taken from the session returned while SERVER and PORT are refreshed on the
		// presentation.
		try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
			DmlCommand.execDmlCommandAndEndTransaction(
							dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
							new DmlMultipleAssignmentCommand(commands));
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		}catch(ErrorMessageException ex) {
			log(ex);
			throw getASPLApplicationException(ex);
		}
	}

}
