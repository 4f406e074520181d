/*
 * Deletes a key in two steps. A key is either chosen on KeysSelectPresentation or passed in with
 * RELVARNAME and ERRORCODE already set. It is then loaded with its attributes, turned into KEY and
 * KEYATTRIBUTE objects that are stored in the function context, and shown on
 * KeysDeleteConfirmPresentation. Submitting that confirmation builds a delete command for each
 * stored object and runs them all in one transaction, after which the function may be left.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.Key;
import be.LORVAFEN.client.jsba.KeyAttribute;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

@InitialPresentation(initialPresentationClass = KeysSelectPresentation.class)
public class KeysDelete extends KeysWebClientFunction {

	/**
	 * The function-context key under which the selection step hands the objects to delete over to
	 * the confirmation step.
	 */
	private static final String DBOBJECTSTOBEDELETED = "DBOBJECTSTOBEDELETED";
	
	/**
	 * This becomes true only after the delete transaction succeeds, so a failed delete keeps the
	 * user in the function.
	 */
	private boolean leave = false;
	
	private void processDeleteConfirmation() throws ASPLException, NoConnectionException, DBProblem, ASPLApplicationException {
		// The map was saved by processSelectedKey with the relvar names KEY and KEYATTRIBUTE as
		// its keys, so this unchecked cast matches its shape.
		@SuppressWarnings("unchecked")
		final Map<String, Collection<? extends AbstractUpdatableDBObject>> dbObjectsToBeDeleted =
			(Map<String, Collection<? extends AbstractUpdatableDBObject>>) getFromFunctionContextMandatory(DBOBJECTSTOBEDELETED);
		final Collection<DmlAssignmentCommand> deleteCommands = new HashSet<>();
		for(Map.Entry<String, Collection<? extends AbstractUpdatableDBObject>> me: dbObjectsToBeDeleted.entrySet()) {
			final String relvarName = me.getKey();
			for(AbstractUpdatableDBObject dbObject: me.getValue()) {
				// Each map key names the relvar that the object's delete command targets: one
				// command on KEY, plus one per attribute on KEYATTRIBUTE.
				deleteCommands.add(dbObject.dbDeleteCommand(relvarName));
			}
		}
		try(DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
			DmlCommand.execDmlCommandAndEndTransaction(
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
					new DmlMultipleAssignmentCommand(deleteCommands));
			leave = true;
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		}catch(ErrorMessageException ex) {
			log(ex);
			throw getASPLApplicationException(ex);
		}
	}
	
	private void processSelectedKey() throws ASPLException  {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// getKeyData returns a relation for this error code and relvar name; only its first tuple
		// is used, both for the Key and for the ATTRIBUTES relation-valued attribute.
		final Relation r_keyData = 
			getKeyData(lorvafenServer, 
					((LongIntegerValue)getPresentationValue("ERRORCODE")).getLonginteger(),
					(StringValue) getPresentationValue("RELVARNAME"));
		try {
			final Map<String, Collection<AbstractUpdatableDBObject>> dbObjectsToBeDeleted = new HashMap<>();
			// Key objects are mapped ignoring missing setters, whereas the KeyAttribute mapping
			// below uses the strict factory method, whose setter failures end in
			// IllDefinedDBInterfaceClassException.
			final Collection<Key> keyObjects = DBObjectFactory.getObjectCollectionIgnoringMissingSetters(r_keyData, Key.class);
			final Key key = keyObjects.iterator().next();
			dbObjectsToBeDeleted.put("KEY", new HashSet<AbstractUpdatableDBObject>(keyObjects));
			final Relation r_keyAttributes = 
				((Tuple) r_keyData.iterator().next()).rvaValue(ATTRIBUTES);
			dbObjectsToBeDeleted.put("KEYATTRIBUTE", new HashSet<AbstractUpdatableDBObject>(
												DBObjectFactory.getObjectCollection(r_keyAttributes, KeyAttribute.class)));
			// The objects are saved here so that processDeleteConfirmation can find them on the
			// next submit.
			saveInFunctionContext(DBOBJECTSTOBEDELETED, dbObjectsToBeDeleted);
			// The presentation is switched before any value is set, because the values and the
			// ATTRIBUTELIST field definition are taken from the confirmation presentation.
			setPresentation(new KeysDeleteConfirmPresentation());
			// SERVER and PORT are copied again onto the new presentation.
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("RELVARNAME", key.getRelvarName());
			// The values shown come from the mapped Key rather than from the submitted fields.
			setPresentationValue("ERRORCODE", key.getErrorCode());
			final Locale locale = getUserLocale();
			// Each tuple of the attribute relation becomes one row of the list, formatted for the
			// user's locale.
			setPresentationValue("ATTRIBUTELIST",
								ASPLListFactory.getASPLListValue(
										getPresentation().getPresentationField("ATTRIBUTELIST"), 
										r_keyAttributes, 
										getUserData(), 
										locale));
		} catch (ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (SettersMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// When both values are present, the key counts as preselected and the selection screen is
		// skipped.
		if ((getPresentationValue("RELVARNAME") != null) &&
			(getPresentationValue("ERRORCODE") != null))
			processSelectedKey();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		// The current presentation shows which step was submitted; anything other than the
		// selection screen counts as a confirmation.
		if (getPresentation() instanceof KeysSelectPresentation) {
			processSelectedKey();
		} else processDeleteConfirmation();
	}

	@Override
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "KeysDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		// Unlike KeysCreate, which leaves through its annotation, this depends on the delete
		// having succeeded.
		return leave;
	}
}
