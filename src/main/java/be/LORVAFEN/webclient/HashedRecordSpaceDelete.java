/*
 * Deletes a hashed record space in two steps. A storage space selection presentation supplies
 * FILENAME and STORAGESPACEID. processSelectedHashedRecordSpace looks the record up, switches to a
 * confirmation presentation filled from it, and keeps the object in the function context. The next
 * submission reaches processDeleteConfirmation, which removes the kept object from both
 * STORAGESPACE and HASHEDRECORDSPACE.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.HashedRecordSpace;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass=StorageSpaceSelectPresentation.class)
public class HashedRecordSpaceDelete extends HashedRecordSpaceWebClientFunction  {

    /**
     * Stays false until the delete command returns without an exception, so leaveFunctionOnExit
     * keeps the user in the function before and after a failed delete.
     */
    private boolean leave = false;

    private void processSelectedHashedRecordSpace() throws ASPLException {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        StringValue fileNameValue = (StringValue) getPresentationValue("FILENAME");  //$NON-NLS-1$
        String fileName = fileNameValue.getString().trim();
        IntegerValue storageSpaceIDValue = (IntegerValue) getPresentationValue("STORAGESPACEID");  //$NON-NLS-1$
        int storageSpaceID = storageSpaceIDValue.getInteger();
        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())){
            // Joins HASHEDRECORDSPACE with STORAGESPACE and restricts on both keys. For storage
            // space 7 the id condition reads EQ(STORAGESPACEID,INT(7)), and the file name passes
            // through BracketParser.meta before it is embedded.
            Relation hashedRecordSpaceRelation = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture())).execQuery("RESTRICT(JOIN(HASHEDRECORDSPACE,STORAGESPACE),AND(EQ(STORAGESPACEID,INT("+storageSpaceID+")),EQ(FILENAME,FILENAME("+BracketParser.meta(fileName)+"))))");
            // An empty result throws before setPresentation, so the selection presentation stays
            // in place.
            if (hashedRecordSpaceRelation.size() < 1) {
                throw new HashedRecordSpaceNotFoundException(fileName, storageSpaceID);
            }
            // The presentation is replaced before any value is set, so the values below land on
            // the confirmation fields. FILENAME and STORAGESPACEID were read beforehand and are
            // copied over.
            setPresentation(new HashedRecordSpaceDeleteConfirmPresentation());
            setLorvaFenServerPortPresentationValues(lorvafenServer);
            setPresentationValue("FILENAME", fileNameValue); //$NON-NLS-1$
            setPresentationValue("STORAGESPACEID", storageSpaceIDValue); //$NON-NLS-1$
            // Only the first row is used. The object is kept in the function context so the later
            // delete works on exactly what was shown, not on re-read input.
            HashedRecordSpace hashedRecordSpace = DBObjectFactory.getObject(hashedRecordSpaceRelation.iterator().next(), HashedRecordSpace.class);
            setPresentationValue("GAPCOMPRESSIONTHRESHOLD", hashedRecordSpace.getGapCompressionThreshold()); //$NON-NLS-1$
            setPresentationValue("MAXIMUMGAPS", hashedRecordSpace.getMaximumGaps()); //$NON-NLS-1$
            setPresentationValue("PAGECOUNT", hashedRecordSpace.getPageCount()); //$NON-NLS-1$
            setPresentationValue("EXTENTSCOUNT", hashedRecordSpace.getExtentsCount()); //$NON-NLS-1$
            saveInFunctionContext("HASHEDRECORDSPACE", hashedRecordSpace); //$NON-NLS-1$
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        }catch (ErrorMessageException ex) {
            log(ex);
            throw getASPLApplicationException(ex);
        } catch (SettersMissingException ex) {
            log(ex);
            throw new IllDefinedDBInterfaceClassException(ex);
        } catch (ConstructorMissingException ex) {
            log(ex);
            throw new IllDefinedDBInterfaceClassException(ex);
        } catch (ClassDoesNotImplementDBObjectException ex) {
            log(ex);
            throw new IllDefinedDBInterfaceClassException(ex);
        }
    }
        
    @Override
    public void doInitialLogic() throws ASPLException {
        setLorvaFenServerPortPresentationValues();
        // With both keys already supplied, the lookup runs at once and the selection step is
        // skipped.
        if (getPresentationValue("FILENAME") != null && getPresentationValue("STORAGESPACEID") != null) {
            processSelectedHashedRecordSpace();
        }
    }

    @Override
    public void doPresentationLogic() throws ASPLException {
        // The current presentation decides the step: the selection form leads to the lookup, and
        // any other form is the confirmation.
        if (getPresentation() instanceof StorageSpaceSelectPresentation) {
            processSelectedHashedRecordSpace();
        } else {
            processDeleteConfirmation();
        }
    }

    private void processDeleteConfirmation() throws ASPLException, NoConnectionException, DBProblem, ASPLApplicationException {
        // Reads the object saved by processSelectedHashedRecordSpace, so that step must have run
        // earlier in the same function.
        HashedRecordSpace hashedRecordSpace = getFromFunctionContextMandatory("HASHEDRECORDSPACE"); //$NON-NLS-1$
        try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())){
            DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture())), new DmlMultipleAssignmentCommand(hashedRecordSpace.dbDeleteCommand("STORAGESPACE"), hashedRecordSpace.dbDeleteCommand("HASHEDRECORDSPACE"))); //$NON-NLS-1$ //$NON-NLS-2$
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
        return I18N.getString(getUserLocale(), "HashedRecordSpaceDelete.Text");
    }
    @Override
    public boolean leaveFunctionOnExit() {
        return leave;
    }
}
