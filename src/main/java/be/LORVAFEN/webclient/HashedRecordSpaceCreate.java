/*
 * Creates a hashed record space from a form. The initial presentation collects file name, storage
 * space id, page count, gap compression threshold, maximum gaps and an optional extents count.
 * doPresentationLogic builds a HashedRecordSpace from those values and adds it to both the
 * STORAGESPACE and HASHEDRECORDSPACE relations in one transaction.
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
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.HashedRecordSpace;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

/**
 * The annotations bind the input and help presentations and fix leaveFunctionOnExit to true,
 * whereas the delete function decides this at runtime.
 */
@InitialPresentation(initialPresentationClass=HashedRecordSpaceCreatePresentation.class)
@HelpPresentation(helpPresentationClass=HashedRecordSpaceCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true, descriptionLocalizationKey="HashedRecordSpaceCreate.Text")
public class HashedRecordSpaceCreate extends HashedRecordSpaceWebClientFunction {
    
   @Override
   public void doInitialLogic() throws ASPLException {
       setLorvaFenServerPortPresentationValues();
   }

    @Override
    public void doPresentationLogic() throws ASPLException {
        // FILENAME is trimmed. EXTENTSCOUNT is the one input the form may leave empty, so a null
        // value becomes 0.
        HashedRecordSpace multiHashingIndexSpace = new HashedRecordSpace(
                ((StringValue) getPresentationValue("FILENAME")).getString().trim(),
                ((IntegerValue) getPresentationValue("STORAGESPACEID")).getInteger(),
                ((IntegerValue) getPresentationValue("PAGECOUNT")).getInteger(),
                ((IntegerValue) getPresentationValue("GAPCOMPRESSIONTHRESHOLD")).getInteger(),
                ((IntegerValue) getPresentationValue("MAXIMUMGAPS")).getInteger(),
                getPresentationValue("EXTENTSCOUNT") == null ? 0 : ((IntegerValue) getPresentationValue("EXTENTSCOUNT")).getInteger()
                );
        // try-with-resources closes the connection whether the command succeeds or throws.
        try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())){
            // Both add commands go into one multiple assignment run in one transaction, so the
            // storage space row and the hashed record space row are written by a single command.
            DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture())), new DmlMultipleAssignmentCommand(multiHashingIndexSpace.dbAddCommand("STORAGESPACE"), multiHashingIndexSpace.dbAddCommand("HASHEDRECORDSPACE")));
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            log(e);
            throw getASPLApplicationException(e);
        }
    }
}
