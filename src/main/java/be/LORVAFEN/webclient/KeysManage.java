/*
 * Lets a user look up a key by error code and optional relvar name, then change its relvar name
 * and error code. The first pass goes from a selection presentation through processSelectedKey,
 * which loads the key and its attributes with getKeyData. It stores them as updatable objects in
 * the function context under DBOBJECTS and switches to the details presentation. The confirmation
 * pass reads those stored objects back in processUpdateConfirmation and writes the changes in one
 * multiple-assignment command. processSelectedKey must therefore run before
 * processUpdateConfirmation within the same function context.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerSingleAssignmentCommand;
import be.LORVAFEN.client.jsba.AbstractUpdatableDBObject;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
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
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * Application Shell for Key/Foreign Key management
 */

@InitialPresentation(initialPresentationClass=KeysSelectPresentation.class)
@HelpPresentation(helpPresentationClass=KeysManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false,descriptionLocalizationKey="KeysManage.Text")
public class KeysManage extends KeysWebClientFunction {


  /**
   * Function-context key under which processSelectedKey leaves the loaded objects and
   * processUpdateConfirmation fetches them; both must use the same key.
   */
  private static final String DBOBJECTS="DBOBJECTS";

  /**
   * Loads one key, then replaces the current presentation with the details presentation filled
   * from it. Any earlier DBOBJECTS entry is overwritten, so a re-selection discards unsaved edits.
   */
  private void processSelectedKey() throws ASPLException {

    // Fills SERVER and PORT on the presentation that is current now and returns the session that
    // the query below needs.
    LorvaFenServerSession lorvafenServer=setLorvaFenServerPortPresentationValues();
    LongIntegerValue wv_errorCode=(LongIntegerValue)getPresentationValue("ERRORCODE");

    try {
      
      // A null RELVARNAME (allowed on the selection presentation) makes getKeyData restrict on the
      // error code alone. An empty result throws there, so the iterator calls below always find a
      // first tuple.
      Relation r_key=getKeyData(  lorvafenServer
                                , wv_errorCode.getLonginteger()
                                , (StringValue)getPresentationValue("RELVARNAME") );
      // Only the first key tuple is used; its relation-valued ATTRIBUTES column holds the matching
      // KEYATTRIBUTE tuples.
      Relation r_keyAttributes=(((Tuple)r_key.iterator().next()).rvaValue(ATTRIBUTES));
 
      // Maps each relvar name ("KEY", "KEYATTRIBUTE") to the objects that map onto its tuples.
      // processUpdateConfirmation looks entries up with these exact strings.
      Map<String,Collection<AbstractUpdatableDBObject>> dbObjectsToBeDeleted
           =new HashMap<String,Collection<AbstractUpdatableDBObject>>();
      // Key objects are built even when the Key class lacks setters for some columns, whereas
      // KeyAttribute objects below use the strict factory call.
      Collection<Key> keysCollection=
        DBObjectFactory.getObjectCollectionIgnoringMissingSetters(r_key,Key.class);
      dbObjectsToBeDeleted.put("KEY",new HashSet<AbstractUpdatableDBObject>(keysCollection));
      dbObjectsToBeDeleted.put("KEYATTRIBUTE",
        new HashSet<AbstractUpdatableDBObject>(
          DBObjectFactory.getObjectCollection(r_keyAttributes,KeyAttribute.class)));
      
      // Must happen before the presentation switch so that the next presentation pass finds the
      // objects.
      saveInFunctionContext(KeysManage.DBOBJECTS,dbObjectsToBeDeleted);
      // Presentation values set after this line land on the details presentation; SERVER and PORT
      // were set on the old one, so they are set again next.
      setPresentation(new KeysManageDetailsPresentation());
      setLorvaFenServerPortPresentationValues(lorvafenServer);
      // Shows the relvar name as stored on the server rather than the user's input, which may have
      // been empty.
      setPresentationValue("RELVARNAME",keysCollection.iterator().next().getRelvarName());
      setPresentationValue("ERRORCODE",wv_errorCode);
      
    // The list is built against the details presentation's ATTRIBUTELIST definition, so this must
    // follow setPresentation.
    Locale locale=getUserLocale();
    setPresentationValue(
      "ATTRIBUTELIST",
      ASPLListFactory.getASPLListValue(
        getPresentation().getPresentationField("ATTRIBUTELIST")
      , r_keyAttributes
      , getUserData()
      , locale ));      
      
    } catch (ConstructorMissingException e) {
      // All three reflection-mapping failures are logged and reported as the same
      // IllDefinedDBInterfaceClassException.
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

  /**
   * Applies the edited relvar name and error code to the stored key and to each key attribute,
   * then sends every resulting update in one transaction.
   */
  private void processUpdateConfirmation() throws ASPLException,NoConnectionException,DBProblem,ASPLApplicationException {
 
    LorvaFenServerSession lorvafenServer=setLorvaFenServerPortPresentationValues();
    // Surrounding blanks are dropped so " EMP " is stored as "EMP".
    String newRelvarName=((StringValue)getPresentationValue("RELVARNAME")).getString().trim();
    LongIntegerValue wv_newErrorCode=(LongIntegerValue)getPresentationValue("ERRORCODE");
    long newErrorCode=wv_newErrorCode.getLonginteger();
    // Throws if processSelectedKey has not stored the objects in this function context.
    Map<String,Collection<AbstractUpdatableDBObject>> dbObjects
       =(Map<String,Collection<AbstractUpdatableDBObject>>)getFromFunctionContextMandatory(DBOBJECTS);
    // The first stored key is the one edited; the set filled in processSelectedKey can hold more
    // than one key.
    Key key=(Key)dbObjects.get("KEY").iterator().next();
    key.setErrorCode(newErrorCode);
    key.setRelvarName(newRelvarName);
    // Ordered list: the key update comes first, followed by the attribute updates.
    LinkedList<ServerSingleAssignmentCommand> commands=new LinkedList<ServerSingleAssignmentCommand>();
    try {
      // If the key itself has no changes, NoUpdatesException reaches the outer catch and nothing
      // at all is sent, attributes included.
      commands.add(key.dbUpdateCommand("KEY").getServerCommand());
      // Each attribute takes the new error code. An attribute whose error code did not change has
      // no update and is skipped by the inner catch.
      for (AbstractUpdatableDBObject keyAttribute:dbObjects.get("KEYATTRIBUTE")) {
        ((KeyAttribute)keyAttribute).setErrorCode(newErrorCode);
        try {
          commands.add(keyAttribute.dbUpdateCommand("KEYATTRIBUTE").getServerCommand());
        } catch (NoUpdatesException ne) {}
      }
      // The connection is closed by try-with-resources whether or not the command succeeds.
      try (DBConnection dbc=getDBConnection(lorvafenServer.getServer())) {
        // Wrapping all commands in one ServerMultipleAssignmentCommand makes the key and attribute
        // updates a single server command.
        dbc.startTransaction(
          getUserData().getUserID()
          , true
          , ""
          , new byte[0] 
          , DDLCapture.getDDLCapture(isDDLCapture())
        ).execServerCommand(new ServerMultipleAssignmentCommand(commands));
        // Reached only after the server accepted the command, so a failure leaves the objects in
        // their edited state.
        key.setPreUpdateState();
        for (AbstractUpdatableDBObject keyAttribute:dbObjects.get("KEYATTRIBUTE"))
        {
          ((KeyAttribute)keyAttribute).setPreUpdateState();
        }
      } catch (ConnectionClosedException e) {
        log(e);
        throw new DBProblem(e);
      } catch (ErrorMessageException e) {
        log(e);
        throw getASPLApplicationException(e);
      }
    } catch (NoUpdatesException e1) {
      // No problem, no updates were detected
    }

  }


  /**
   * Fills SERVER and PORT. It skips the selection step when both RELVARNAME and ERRORCODE already
   * carry values on entry.
   */
  public void doInitialLogic() throws ASPLException {
 
    setLorvaFenServerPortPresentationValues();
    // do we come in with a real selection ?
    if (    (getPresentationValue("RELVARNAME")!=null)
         && (getPresentationValue("ERRORCODE")!=null) ) {

      // Request details directly from previous presentation
      processSelectedKey();

    }

  }

  /**
   * Chooses the step by the presentation that was just submitted: on the selection presentation it
   * loads the key, and on any other presentation it saves the edits.
   */
  public void doPresentationLogic() throws ASPLException {

    if (getPresentation() instanceof KeysSelectPresentation) {
   
      processSelectedKey();
   
    } else {
   
      processUpdateConfirmation();
   
    } // end of if

  } // doPresentationLogic


  /**
   * Reloads the key from the server, replacing the stored objects and the details shown.
   */
  public void doResumeLogic() throws ASPLException {

    processSelectedKey();

  }


} // KeysManage
