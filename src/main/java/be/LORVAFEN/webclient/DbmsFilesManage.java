/*
 * Lets a user look up one DBMSFILE tuple by file name and then edit its file name and page size. A
 * FILENAME entered on the select presentation drives processSelectionPresentation. It queries the
 * server through getQuery, turns the matching tuple into a DbmsFile, switches to the details
 * presentation and keeps the object in the function context under DBMSFILE. Submitting the details
 * presentation reaches processDbmsFileDetails, which overwrites that same stored object from the
 * input and sends it as an update. doResumeLogic re-checks that the stored file still exists and
 * otherwise returns to selection.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DbmsFile;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation (initialPresentationClass = DbmsFilesSelectPresentation.class)
@HelpPresentation (helpPresentationClass = DbmsFilesManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics (leaveFunctionOnExit = false, descriptionLocalizationKey = "DbmsFilesManage.Text")
public class DbmsFilesManage extends DbmsFilesWebClientFunction {

  // Needs the DbmsFile saved by processSelectionPresentation, because
  // getFromFunctionContextMandatory is used. Without the selection step there is nothing to
  // update.
  private void processDbmsFileDetails() throws ASPLException {
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    DbmsFile dbmsFile = (DbmsFile)getFromFunctionContextMandatory("DBMSFILE");
    {
      // Leading and trailing spaces are dropped, so an input of " a " stores the name "a".
      dbmsFile.setFileName(((StringValue)getPresentationValue("FILENAME")).getString().trim());
      dbmsFile.setPageSize(((IntegerValue)getPresentationValue("PAGESIZE")).getInteger());
    }
    try {
      // The update command targets relation DBMSFILE and is built from the object as just
      // modified.
      DmlUpdateCommand updateCommand = new DmlUpdateCommand("DBMSFILE", dbmsFile);

      try {
        // try-with-resources closes the connection whether the transaction succeeds or throws.
        try(DBConnection dbc =getDBConnection(lorvafenServer.getServer())) {
          // The transaction is started and ended in one statement. A lost connection becomes
          // DBProblem and a server error message becomes an application exception, each after
          // logging.
          DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())), updateCommand);
        }
      }
      catch(ConnectionClosedException e) {
        log(e);
        throw new DBProblem(e);
      }
      catch(ErrorMessageException e) {
        log(e);
        throw getASPLApplicationException(e);
      }
    }
    catch(NoUpdatesException e) {
      // State of server and dbmsFile are equal: no actual update is done
    }
  }

  // Looks up the file named in FILENAME with the exact-match query from getQuery. It fails with
  // DbmsFileNotFoundException on an empty result and otherwise shows the details presentation
  // prefilled from the tuple.
  private void processSelectionPresentation() throws ASPLException {
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    String fileName = ((StringValue)getPresentationValue("FILENAME")).getString().trim();

    try(DBConnection dbc =getDBConnection(lorvafenServer.getServer())) {
      Relation r_dbmsFile = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execQueryAndEndTransaction(getQuery(fileName));
      // size()<1 means no tuple matched. When several match, only the first from the iterator is
      // used.
      if(r_dbmsFile.size()<1) throw new DbmsFileNotFoundException(fileName);
      DbmsFile dbmsFile = (DbmsFile)DBObjectFactory.getObject(r_dbmsFile.iterator().next(), DbmsFile.class);
      // Server and port are set again after the switch, from the session obtained earlier, so the
      // new presentation shows them too.
      setPresentation(new DbmsFilesManageDetailsPresentation());

      setLorvaFenServerPortPresentationValues(lorvafenServer);
      // FILENAME is filled with the trimmed input rather than the value read from the tuple.
      setPresentationValue("FILENAME", fileName);
      setPresentationValue("PAGESIZE", dbmsFile.getPageSize());
      // Saved for processDbmsFileDetails and doResumeLogic, which both fetch it as mandatory.
      saveInFunctionContext("DBMSFILE", dbmsFile);
    }
    catch(ConnectionClosedException e) {
      log(e);
      throw new DBProblem(e);
    }
    catch(ErrorMessageException e) {
      log(e);
      throw getASPLApplicationException(e);
    }
    catch(ConstructorMissingException e) {
      // DBObjectFactory's three object-mapping failures are all logged and reported as
      // IllDefinedDBInterfaceClassException.
      log(e);
      throw new IllDefinedDBInterfaceClassException(e);
    }
    catch(SettersMissingException e) {
      log(e);
      throw new IllDefinedDBInterfaceClassException(e);
    }
    catch(ClassDoesNotImplementDBObjectException e) {
      log(e);
      throw new IllDefinedDBInterfaceClassException(e);
    }    
  }

  // Fills server and port. When FILENAME already holds a value on entry, the lookup runs at once
  // and the select screen is skipped.
  @Override
  public void doInitialLogic() throws ASPLException {
    setLorvaFenServerPortPresentationValues();
    if(getPresentationValue("FILENAME") != null) {
      // a file name was already provided: go straight to the details
      processSelectionPresentation();
    }
    
  }

  @Override
  public void doPresentationLogic() throws ASPLException {
    // The current presentation decides the step: the select presentation leads to the lookup, and
    // any other presentation leads to the update.
    if(getPresentation() instanceof DbmsFilesSelectPresentation) {
      processSelectionPresentation();
    }
    else {
      processDbmsFileDetails();
    }
  }

  @Override
  public void doResumeLogic() throws ASPLException {
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    // On the select presentation no file is stored yet, so there is nothing to re-check.
    if(getPresentation() instanceof DbmsFilesSelectPresentation) return;
    try(DBConnection dbc =getDBConnection(lorvafenServer.getServer())) {
      // Re-runs the exact-match query for the stored DbmsFile's name; a result size of 0 triggers
      // the switch below.
      if(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execQueryAndEndTransaction(getQuery(((DbmsFile)getFromFunctionContextMandatory("DBMSFILE")).getFileName())).size() == 0) {
        // the dbmsfile no longer exists: return to select presentation
        setPresentation(new DbmsFilesSelectPresentation());
      };
    }
    catch(ConnectionClosedException e) {
      log(e);
      throw new DBProblem(e);
    }
    catch(ErrorMessageException e) {
      log(e);
      throw getASPLApplicationException(e);
    }
  }
}
