/*
 * Deletes a clustered record space in two steps across two presentations. The first step starts
 * from StorageSpaceSelectPresentation, or from doInitialLogic when FILENAME and STORAGESPACEID are
 * already set. It looks up the record space and its locator attributes, shows them on
 * ClusteredRecordSpaceDeleteConfirmPresentation and stores both in the function context. The
 * second step reads them back and deletes the locator attribute, STORAGESPACE and
 * CLUSTEREDRECORDSPACE rows in one transaction, after which leave becomes true so the function is
 * exited.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ByAttributesTupleBufferOrderer;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.Relations;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ClusteredRecordSpace;
import be.LORVAFEN.client.jsba.ClusteredRecordSpaceLocAttrs;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DBObjectToDmlDeleteCommandTransformer;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlDeleteCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.CollectionTransformer;
import be.LORVAFEN.util.DDLCapture;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Title: ClusteredRecordSpaceDelete</p>
 * <p>Description: Delete an existing clusterec record space</p>
 */
@InitialPresentation(initialPresentationClass=StorageSpaceSelectPresentation.class)
public class ClusteredRecordSpaceDelete extends ClusteredRecordSpaceWebClientFunction
{
  /**
   * Key of the presentation field that shows the clustering key on the confirmation page.
   */
  private static final String CLUSTERINGKEY = "CLUSTERINGKEY";
  /**
   * Function context key under which the locator attribute relation is kept between the two steps.
   */
  private static final String LOCATORATTRIBUTES = "LOCATORATTRIBUTES";
  /**
   * Stays false until the delete transaction has run without exception, so leaveFunctionOnExit
   * keeps the user in the function after a lookup or a failure.
   */
  private boolean leave = false;

  /**
   * Requires that processSelectedClusteredRecordSpace ran earlier in the same function, since both
   * context entries it stored are fetched as mandatory.
   */
  private void processDeleteConfirmation()
      throws
          ASPLException,
          NoConnectionException,
          DBProblem,
          ASPLApplicationException
  {
    ClusteredRecordSpace clusteredRecordSpace =
        (ClusteredRecordSpace)
            getFromFunctionContextMandatory("CLUSTEREDRECORDSPACE");
    Relation locatorAttributes =
        (Relation)
            getFromFunctionContextMandatory(LOCATORATTRIBUTES);
    try
    (DBConnection dbc =
        getDBConnection(
            setLorvaFenServerPortPresentationValues().
                getServer()))
    {
        // Each tuple of the saved relation becomes a ClusteredRecordSpaceLocAttrs object and then
        // a delete command on CLUSTEREDRECORDSPACELOCATTRS; an empty relation, as for a record
        // space created without a clustering key, gives no such commands.
        List<DmlDeleteCommand>
            deletions
                  =
              new CollectionTransformer
              (
                new DBObjectToDmlDeleteCommandTransformer("CLUSTEREDRECORDSPACELOCATTRS")
              ).transformToList
              (
                DBObjectFactory.
                getObjectCollection(
                  locatorAttributes,
                  ClusteredRecordSpaceLocAttrs.class)
              );
        // The STORAGESPACE and CLUSTEREDRECORDSPACE deletions are appended after the locator
        // attribute deletions, so all of them go out as one multiple-assignment command.
        deletions.addAll(
          Arrays.asList(new DmlDeleteCommand[] {
            clusteredRecordSpace.dbDeleteCommand("STORAGESPACE"),
            clusteredRecordSpace.dbDeleteCommand("CLUSTEREDRECORDSPACE")}
            )
          );
        DmlCommand.execDmlCommandAndEndTransaction(
          dbc.startTransaction(getUserData().getUserID(),
                               true,
                               "",
                               new byte[0],
                               DDLCapture.getDDLCapture(isDDLCapture())
                              ),
          new DmlMultipleAssignmentCommand(deletions));
        // Reached only when the transaction ran without exception.
        leave = true;
    }
    catch(ConnectionClosedException e)
    {
      log(e);
      throw new DBProblem(e);
    }
    catch(ErrorMessageException e)
    {
      log(e);
      throw getASPLApplicationException(e);
    }
    catch (ConstructorMissingException  
				 | ClassDoesNotImplementDBObjectException 
				 | SettersMissingException 
      e)
    {
      // Unlike processSelectedClusteredRecordSpace, failures to build the interface objects here
      // are reported as DBProblem.
      log(e);
      throw new DBProblem(e);
    }
  }

  /**
   * Throws ClusteredRecordSpaceNotFoundException when no record space matches FILENAME and
   * STORAGESPACEID; otherwise it switches to the confirmation page and fills it.
   */
  private void processSelectedClusteredRecordSpace() throws ASPLException {
    // Retrieve needed info
    LorvaFenServerSession lorvafenServer =
      setLorvaFenServerPortPresentationValues();
    StringValue fileNameValue =
      (StringValue)
          getPresentationValue("FILENAME");
    String fileName = fileNameValue.getString().trim();
    IntegerValue storageSpaceIDValue =
      (IntegerValue)
          getPresentationValue("STORAGESPACEID");
    int storageSpaceID = storageSpaceIDValue.getInteger();
    try(DBConnection dbc = getDBConnection(lorvafenServer.getServer())){
      // Look up clustered record space info
      final String condition =
          "AND(EQ(STORAGESPACEID,INT("+storageSpaceID+")),EQ("+
          "FILENAME"+",FILENAME("+BracketParser.meta(fileName)+")) )";
      // Both queries share the condition, so for storage space 3 it reads
      // AND(EQ(STORAGESPACEID,INT(3)),EQ(FILENAME,FILENAME(...)) ) with the file name passed
      // through BracketParser.meta. Index 0 holds the joined record space and storage space tuples
      // and index 1 the locator attributes, both read in one transaction.
      Relation[] queryResult =
        dbc.startTransaction(getUserData().getUserID(),
                             true,
                             "",
                             new byte[0],
                             DDLCapture.getDDLCapture(isDDLCapture())).
         execQueriesAndEndTransaction(new String[] {
    "RESTRICT(JOIN(CLUSTEREDRECORDSPACE,STORAGESPACE),"+condition+")",
    "RESTRICT(CLUSTEREDRECORDSPACELOCATTRS,"+condition+" )"});
      // When several tuples match, only the first one is used.
      if (queryResult[0].size() < 1)
          throw new
              ClusteredRecordSpaceNotFoundException(fileName,
                                                    storageSpaceID);
      // If so, create instance of the ClusteredRecordSpace class from it
      ClusteredRecordSpace clusteredRecordSpace =
          (ClusteredRecordSpace)
              DBObjectFactory
                  .getObject(queryResult[0].iterator().next(),
                             ClusteredRecordSpace.class);
      // change Presentation
      setPresentation(new ClusteredRecordSpaceDeleteConfirmPresentation());
      // fill fields
      setLorvaFenServerPortPresentationValues(lorvafenServer);
      // The original FILENAME and STORAGESPACEID values are handed to the new presentation
      // unchanged.
      setPresentationValue("FILENAME",fileNameValue);
      setPresentationValue("STORAGESPACEID",storageSpaceIDValue);
      setPresentationValue(
          "PAGECOUNT",
          clusteredRecordSpace.getPageCount());
      setPresentationValue(
          "EXTENTSCOUNT",
          clusteredRecordSpace.getExtentsCount());
      // Locator attributes are sorted by their ORDINAL attribute and their ATTRIBUTENAME values
      // joined into a comma list, so a tuple for B at ordinal 2 and one for A at ordinal 1 show as
      // A then B.
      setPresentationValue(
          CLUSTERINGKEY,
          Relations.
              getRelationAttributeValueCommalist(
                  Relations.
                      orderedRelation(queryResult[1],
                      new ByAttributesTupleBufferOrderer("ORDINAL",
                          queryResult[1].getHeading())),
              NAMES.ATTRIBUTENAMES.ATTRIBUTENAME_I)
          );
      // Store record space and locator attributes for the confirmation step
      saveInFunctionContext("CLUSTEREDRECORDSPACE",clusteredRecordSpace);
      // The unordered relation is kept, since the confirmation step only needs its tuples to build
      // delete commands.
      saveInFunctionContext(LOCATORATTRIBUTES,queryResult[1]);
    }
    catch(ConnectionClosedException e)
    {
      log(e);
      throw new DBProblem(e);
    }
    catch(ErrorMessageException e)
    {
      log(e);
      throw getASPLApplicationException(e);
    }
    catch(SettersMissingException e)
    {
      log(e);
      throw new IllDefinedDBInterfaceClassException(e);
    }
    catch (ConstructorMissingException
                 | ClassDoesNotImplementDBObjectException e)
    {
      log(e);
      throw new IllDefinedDBInterfaceClassException(e);
    }
  }

  /**
   * Both values must be present because the lookup reads each without a null check; with either
   * missing the select page is shown as usual.
   */
  @Override
  public void doInitialLogic() throws ASPLException {
    // Set server/port field
    setLorvaFenServerPortPresentationValues();
    // if selected clustered record space already known
    // get file and process in the same way
    if (getPresentationValue("FILENAME") != null &&
        getPresentationValue("STORAGESPACEID") != null) {
      processSelectedClusteredRecordSpace();
    }
  }

  @Override
  public void doPresentationLogic() throws ASPLException
  {
      // The presentation class tells the two steps apart, because
      // processSelectedClusteredRecordSpace replaces the select page with the confirmation page.
      if (getPresentation() instanceof StorageSpaceSelectPresentation) {
        // fileName + storageSpaceID value presented from first presentation
        // is used to locate the clustered record space to delete
          processSelectedClusteredRecordSpace();
      }
      else // confirmation
      {
          processDeleteConfirmation();
      }
  }

  public String getPresentationFunctionDescription()
  {
    // Looks up the localized description under ClusteredRecordSpaceDelete.Text for the user's
    // locale.
    return I18N.getString(getUserLocale(),
                          "ClusteredRecordSpaceDelete.Text");
  }


  /**
   * Returns the leave flag, so the function is exited only after a successful deletion.
   */
  public boolean leaveFunctionOnExit()
  {
    return leave;
  }

}
