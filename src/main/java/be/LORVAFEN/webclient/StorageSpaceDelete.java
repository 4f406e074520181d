/*
 * Deletes one storage space together with its clustered or hashed record space, in two
 * presentation rounds. When the selection presentation is submitted, or on entry if FILENAME and
 * STORAGESPACEID are already set, processSelectedStorageSpace looks up the matching STORAGESPACE
 * rows and then either the CLUSTEREDRECORDSPACE or the HASHEDRECORDSPACE rows. It turns them into
 * DB objects keyed by relation name, saves that map in the function context and switches to the
 * confirmation presentation. The next round runs processDeleteConfirmation, which reads the map
 * back, turns every object into a delete command and executes them together, then sets leave so
 * the function exits.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.AbstractDBObject;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ClusteredRecordSpace;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObject;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.HashedRecordSpace;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.StorageSpace;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Deletes a Storage Space 
 */
@InitialPresentation(initialPresentationClass = StorageSpaceSelectPresentation.class)    
public class StorageSpaceDelete extends StorageSpaceWebClientFunction
{
    /**
     * Function-context key under which the map of relation name to objects passes from the
     * selection round to the confirmation round.
     */
    private static final String OBJECTSTOBEDELETED = "OBJECTSTOBEDELETED";

    /**
     * Set only after the delete commands were executed without an exception, so the function stays
     * open while selecting or after a failure.
     */
    private boolean leave;
    
    @SneakyThrows
    @SuppressWarnings("resource")
    private void processDeleteConfirmation() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        // Filled by processSelectedStorageSpace; the keys are STORAGESPACE plus either
        // CLUSTEREDRECORDSPACE or HASHEDRECORDSPACE, and the values are the mapped row objects.
        final Map<String, Collection<? extends DBObject>> objectsToBeDeleted =
            getFromFunctionContextMandatory(OBJECTSTOBEDELETED);
        // Collected in a HashSet, so this code does not fix the order in which the individual
        // deletes are listed.
        final Set<DmlAssignmentCommand> detailCommands = new HashSet<DmlAssignmentCommand>();
        for(final Map.Entry<String, Collection<? extends DBObject>> entry : objectsToBeDeleted.entrySet())
        {
            for(final DBObject deleteObject : entry.getValue())
            {
                // The map key supplies the relation name for each object, so a storage space with
                // one clustered record space row yields one command per row of each relation.
                detailCommands.add(AbstractDBObject.dbDeleteCommand(entry.getKey(), deleteObject));
            }
        }
        try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
        {
            // All deletes go as a single DmlMultipleAssignmentCommand in one transaction started
            // for the current user, with DDL capture following isDDLCapture.
            DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, 
                    "", new byte[0], 
                    DDLCapture.getDDLCapture(isDDLCapture()))
                ,new DmlMultipleAssignmentCommand(detailCommands));
            // Reached only when execution threw nothing.
            leave = true;
        }
        catch(final ConnectionClosedException e)
        {
            log(e);
            // A closed connection is logged and rethrown as DBProblem; a server error message is
            // converted through getASPLApplicationException.
            throw new DBProblem(e);
        }
        catch(final ErrorMessageException e)
        {
            log(e);
            throw getASPLApplicationException(e);
        }
    }
    
    @SneakyThrows
    private void processSelectedStorageSpace() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        // Both values must be present with these exact types; doInitialLogic checks presence
        // before calling, while the selection submit path relies on the presentation supplying
        // them.
        final StringValue fileNameValue = (StringValue)getPresentationValue("FILENAME");
        final String fileName = fileNameValue.getString();
        final IntegerValue storageSpaceIDValue = (IntegerValue)getPresentationValue("STORAGESPACEID");
        final int storageSpaceID = storageSpaceIDValue.getInteger();
        try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
        {
            final DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", 
                new byte[0], 
                DDLCapture.getDDLCapture(isDDLCapture()));
            // The same condition filters all three relations; for ID 3 its first part reads
            // EQ(STORAGESPACEID,INT(3)), and the file name is passed through BracketParser.meta
            // before it is embedded.
            final String restrictCondition = "AND(EQ(STORAGESPACEID,INT(" +  storageSpaceID +
            	")),EQ(" + "FILENAME" + ",FILENAME(" + BracketParser.meta(fileName) + ")))";
            Relation storageSpaces = transaction.execQuery(
                "RESTRICT(" + "STORAGESPACE" + "," + restrictCondition + ")");
            // An unknown file name and ID pair fails here, before any record-space query runs.
            if(storageSpaces.size() < 1)
            {
                throw new StorageSpaceNotFoundException(fileName, storageSpaceID);
            }
            final Map<String, Collection<?>> objectsToBeDeleted = new HashMap<String, Collection<?>>();
            objectsToBeDeleted.put("STORAGESPACE", 
                DBObjectFactory.getObjectCollection(storageSpaces, StorageSpace.class));
            // Clustered rows are checked first; the hashed relation is queried only when there are
            // none, so the map holds at most one record-space kind.
            final Relation treeIndexSpaces = transaction.execQuery("RESTRICT(" + "CLUSTEREDRECORDSPACE" +
            		"," + restrictCondition + ")");
            if(treeIndexSpaces.size() > 0)
            {
                objectsToBeDeleted.put("CLUSTEREDRECORDSPACE", 
                    DBObjectFactory.getObjectCollection(treeIndexSpaces, ClusteredRecordSpace.class));
            }
            else
            {
                final Relation hashedIndexSpaces = 
            		transaction.execQuery("RESTRICT(" + "HASHEDRECORDSPACE" +
                    "," + restrictCondition + ")");
                if(hashedIndexSpaces.size() > 0)
                {
                    objectsToBeDeleted.put("HASHEDRECORDSPACE", 
                        DBObjectFactory.getObjectCollection(hashedIndexSpaces, HashedRecordSpace.class));
                }
                else
                {
                    // A storage space row without a record space of either kind is also reported
                    // as not found, and nothing is saved for confirmation.
                    throw new StorageSpaceNotFoundException(fileName, storageSpaceID);
                }
            }
            // Reached only after both lookups succeed; the file name and ID are copied onto the
            // confirmation screen so it shows what will be deleted.
            setPresentation(new StorageSpaceDeleteConfirmPresentation());
            setLorvaFenServerPortPresentationValues(lorvafenServer);
            setPresentationValue("FILENAME", fileNameValue);
            setPresentationValue("STORAGESPACEID", storageSpaceIDValue);
            // Once this map is stored, the next doPresentationLogic call sees the confirmation
            // presentation and takes the delete path.
            saveInFunctionContext(OBJECTSTOBEDELETED, objectsToBeDeleted);
        }
        catch(final ConnectionClosedException e)
        {
            log(e);
            throw new DBProblem(e);
        }
        catch(final ErrorMessageException e)
        {
            log(e);
            throw getASPLApplicationException(e);
        }
        catch(final ConstructorMissingException e)
        {
            log(e);
            // Failures of DBObjectFactory to map rows onto StorageSpace, ClusteredRecordSpace or
            // HashedRecordSpace all become IllDefinedDBInterfaceClassException.
            throw new IllDefinedDBInterfaceClassException(e);
        }
        catch(final SettersMissingException e)
        {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
        catch(final ClassDoesNotImplementDBObjectException e)
        {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
    }
    
    @Override
    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
        // Both values must be present to skip the selection screen and go straight to the lookup.
        if(getPresentationValue("FILENAME") != null && getPresentationValue("STORAGESPACEID") != null)
        {
            processSelectedStorageSpace();
        }
    }
    
    @Override
    public void doPresentationLogic() throws ASPLException
    {
        // The selection presentation triggers the lookup; any other presentation, here the
        // confirmation screen, triggers the delete.
        if(getPresentation() instanceof StorageSpaceSelectPresentation)
        {
            processSelectedStorageSpace();
        }
        else
        {
            processDeleteConfirmation();
        }
    }
    
    @Override
    public String getPresentationFunctionDescription()
    {
        return I18N.getString(getUserLocale(), "StorageSpaceDelete.Text");
    }

    @Override
    public boolean leaveFunctionOnExit()
    {
        return leave;
    }
}
