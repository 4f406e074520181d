/*
 * Checks that a storage space given by file name and ID exists and has a clustered or hashed
 * record space, using a read-only transaction and changing no data. The check runs on entry when
 * both values are already set and whenever the selection presentation is submitted. A failed check
 * surfaces as StorageSpaceNotFoundException, and database errors are logged and converted. The
 * function leaves only when a presentation other than the selection one is processed.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import lombok.SneakyThrows;

/**
 * Selects a Storage Space and checks that it exists with a record space
 */
@InitialPresentation(initialPresentationClass = StorageSpaceSelectPresentation.class)    
public class StorageSpaceManage extends StorageSpaceWebClientFunction
{
    /**
     * Stays false through every selection round; only doPresentationLogic sets it, for
     * non-selection presentations.
     */
    private boolean leave = false;
    
    @SneakyThrows
    private void processSelectedStorageSpace() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        final StringValue fileNameValue = (StringValue)getPresentationValue("FILENAME");
        final String fileName = fileNameValue.getString();
        final IntegerValue storageSpaceIDValue = (IntegerValue)getPresentationValue("STORAGESPACEID");
        final int storageSpaceID = storageSpaceIDValue.getInteger();
        try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer()))
        {
            // Opened in READONLY mode because this function only queries.
            final DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", 
                new byte[0], true, TransactionMode.READONLY);
            // Same condition shape as in StorageSpaceDelete, so both functions accept the same
            // file name and ID pairs.
            final String restrictCondition = "AND(EQ(STORAGESPACEID,INT(" +  storageSpaceID +
                ")),EQ(" + "FILENAME" + ",FILENAME(" + BracketParser.meta(fileName) + ")))";
            Relation storageSpaces = transaction.execQuery(
                "RESTRICT(" + "STORAGESPACE" + "," + restrictCondition + ")");
            if(storageSpaces.size() < 1)
            {
                throw new StorageSpaceNotFoundException(fileName, storageSpaceID);
            }
            // The variable is reused: clustered record spaces are queried first, and hashed ones
            // only when none are found.
            storageSpaces = transaction.execQuery("RESTRICT(" + "CLUSTEREDRECORDSPACE" +
                    "," + restrictCondition + ")");
            if(storageSpaces.size() <= 0)
            {
                storageSpaces = 
                    transaction.execQuery("RESTRICT(" + "HASHEDRECORDSPACE" +
                	"," + restrictCondition + ")");
                if(storageSpaces.size() <= 0)
                {
                    // A storage space with neither record-space kind counts as not found.
                    throw new StorageSpaceNotFoundException(fileName, storageSpaceID);
                }
            }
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
    }
    
    @Override
    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
        // Both values must be present for the check to run on entry; otherwise the selection
        // screen waits for input.
        if(getPresentationValue("FILENAME") != null && getPresentationValue("STORAGESPACEID") != null)
        {
            processSelectedStorageSpace();
        }
    }
    
    @Override
    public void doPresentationLogic() throws ASPLException
    {
        // Resubmitting the selection screen repeats the check without leaving the function.
        if(getPresentation() instanceof StorageSpaceSelectPresentation)
        {
            processSelectedStorageSpace();
        }
        else
        {
            // any other presentation ends the function
            leave = true;
        }
    }
    
    @Override
    public String getPresentationFunctionDescription()
    {
        return I18N.getString(getUserLocale(), "StorageSpaceManage.Text");
    }

    @Override
    public boolean leaveFunctionOnExit()
    {
        return leave;
    }
}
