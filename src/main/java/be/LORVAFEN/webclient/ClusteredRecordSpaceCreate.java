/*
 * Collects a new clustered record space's file name, storage space ID, page count and optional
 * extents count and clustering key from the page, and writes it to the LORVAFEN server.
 * doInitialLogic only fills the server and port fields. doPresentationLogic builds the
 * ClusteredRecordSpace and composes its add commands. It then runs them as a single
 * multiple-assignment command in one transaction, mapping connection and server errors to
 * exceptions the presentation layer understands.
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
import be.LORVAFEN.client.jsba.ClusteredRecordSpace;
import be.LORVAFEN.client.jsba.DBObjectToDmlAddCommandTransformer;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.CollectionTransformer;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.OrdinalCollectionTransformer;

/**
 * <p>Title: ClusteredRecordSpaceCreate</p>
 * <p>Description: Add a new clusterec record space to a LORVAFEN server</p>
 */
@InitialPresentation(initialPresentationClass=ClusteredRecordSpaceCreatePresentation.class)
@HelpPresentation(helpPresentationClass=ClusteredRecordSpaceCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "ClusteredRecordSpaceCreate.Text")
public class ClusteredRecordSpaceCreate extends ClusteredRecordSpaceWebClientFunction
{
	@Override
	public void doInitialLogic() throws ASPLException
	{
		// Sets the server and port presentation values that the page shows as its SERVER and PORT
		// output fields; the returned session is not needed at this stage.
		setLorvaFenServerPortPresentationValues();
	}

    @Override
    public void doPresentationLogic() throws ASPLException
    {
        // FILENAME, STORAGESPACEID and PAGECOUNT are cast and read without a null check, unlike
        // EXTENTSCOUNT, which falls back to 0 when absent, and CLUSTERINGKEY, which is checked
        // below.
        String fileName = ((StringValue)getPresentationValue("FILENAME")).getString().trim();
        int storageSpaceID = ((IntegerValue)getPresentationValue("STORAGESPACEID")).getInteger();
        ClusteredRecordSpace clusteredRecordSpace = new ClusteredRecordSpace(
            fileName,
            storageSpaceID,
            ((IntegerValue)getPresentationValue("PAGECOUNT")).getInteger(),
            getPresentationValue("EXTENTSCOUNT") == null ? 0 : ((IntegerValue)getPresentationValue("EXTENTSCOUNT")).getInteger()
        );
		// The same setter also returns the server session whose server the connection is opened
		// on; try-with-resources closes the connection on every path, including the rethrown
		// errors below.
		try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
			StringValue clusteringKeyValue = (StringValue)getPresentationValue("CLUSTERINGKEY");
			DmlMultipleAssignmentCommand cmd = null;
			// With a clustering key such as "A,B", each comma-separated name becomes a locator
			// attribute object for this file name and storage space ID, and those add commands on
			// CLUSTEREDRECORDSPACELOCATTRS come first, ahead of the STORAGESPACE and
			// CLUSTEREDRECORDSPACE adds.
			if (clusteringKeyValue != null) {
				cmd = new DmlMultipleAssignmentCommand(
                    new DmlAssignmentCommand[] {
                        new DmlMultipleAssignmentCommand(
                            new CollectionTransformer(
                                new DBObjectToDmlAddCommandTransformer("CLUSTEREDRECORDSPACELOCATTRS")
                            ).transformToSet(
                                new OrdinalCollectionTransformer(
                                    new StringToClusteredRecordSpaceLocAttrTransformer(fileName,storageSpaceID)
                                ).transformToList(
                                    MyString.getNamesInEntryOrder(clusteringKeyValue.getString().trim(),',')
                                )
                            )
                        ),
                        clusteredRecordSpace.dbAddCommand("STORAGESPACE"),
                        clusteredRecordSpace.dbAddCommand("CLUSTEREDRECORDSPACE"),
                    }
				 );
			} else {
				// Without a clustering key, only the STORAGESPACE and CLUSTEREDRECORDSPACE rows
				// are added, in the same order as above.
				cmd = new DmlMultipleAssignmentCommand(
                    new DmlAssignmentCommand[] {
                        clusteredRecordSpace.dbAddCommand("STORAGESPACE"),
                        clusteredRecordSpace.dbAddCommand("CLUSTEREDRECORDSPACE"),
                    }
				);
			}
			// Opens a transaction for the current user and executes the whole combined command in
			// it, ending the transaction in the same call.
			DmlCommand.execDmlCommandAndEndTransaction(
                dbc.startTransaction(
                    getUserData().getUserID(),
                    true,
                    "", new byte[0],
                    DDLCapture.getDDLCapture(isDDLCapture())
                ),
                cmd);
		} catch(ConnectionClosedException e) {
			// A closed connection is logged and surfaced as DBProblem.
			log(e);
			throw new DBProblem(e);
		} catch(ErrorMessageException e) {
			// Server error messages are logged and converted into the ASPL application exception
			// reported to the user.
			log(e);
			throw getASPLApplicationException(e);
		}
    }
}
