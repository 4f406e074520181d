/*
 * Deletes a data space together with its storage space, in two steps. The key comes from the
 * selection panel, or from values passed when the function is invoked. It is used to look up the
 * DataSpace, fill the DataSpaceDeleteConfirm panel and store the object in the function context
 * under "DATASPACE". On exit from the confirmation panel, that stored object is read back and both
 * delete commands are sent in one call that ends the transaction. The confirmation exit therefore
 * needs the selection step to have run first.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlDeleteCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.DataSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * DataSpaceDelete: delete a DataSpace.
 * The related storage space is also deleted.
 */
public class DataSpaceDelete extends DataSpaceWebClientFunction {
	/** Process selected datasource key fields and arrive at confirmation panel. */
	private void processSelectedDataSpace() throws WaarException {
		// Reads the key from the current panel, with the file name trimmed, and looks the record
		// up through the server just read.
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues(); // Mandatory.
		// Connect and find all fields.
		DataSpace dataSpace = getDataSpace(lorvafenServer,
			((GenericStringValue)getPresentationValue("FILENAME")).getString().trim(),
			((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger());
		// Fill fields.
		setPresentation("DataSpaceDeleteConfirm");
		// Set again after the presentation switch, so that the server and port read beforehand are
		// also put on the confirmation panel.
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		setPresentationValue("FILENAME", dataSpace.getFileName());
		setPresentationValue("STORAGESPACEID", dataSpace.getStorageSpaceID());
		setPresentationValue("GAPCOMPRESSIONTHRESHOLD", dataSpace.getGapCompressionThreshold());
		setPresentationValue("MAXIMUMGAPS", dataSpace.getMaximumGaps());
		setPresentationValue("PAGECOUNT", dataSpace.getPageCount());
		setPresentationValue("EXTENTSCOUNT", dataSpace.getExtentsCount());
		// Kept so the exit step deletes exactly the record shown, without reading the key fields
		// again.
		saveInFunctionContext("DATASPACE", dataSpace);
	}

	@Override
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues(); // Mandatory
		// Only when both key values are present is the selection panel skipped; with one or none,
		// the function stays on StorageSpaceSelect.
		if (   getPresentationValue("FILENAME") != null
			&& getPresentationValue("STORAGESPACEID") != null
		) {
			// Direct function invocation with DataSourceKey, skip selection panel and go to the confirmation panel.
			processSelectedDataSpace();
		}
	}

	@Override
	public void doPresentationLogic() throws WaarException {
		// The name is compared case-insensitively; any other panel is handled as the exit from the
		// confirmation panel.
		if (getPresentation().getName().equalsIgnoreCase("StorageSpaceSelect")) {
			processSelectedDataSpace();
		} else {
			// Exit from DataSpaceDeleteConfirm panel.
			DataSpace dataSpace = (DataSpace)getFromFunctionContextMandatory("DATASPACE");
			DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues()); // Mandatory
			try {
				// DATASPACE is deleted before STORAGESPACE, the reverse of the order used on
				// create, and the commands are passed as a LinkedList instead of an array.
				dbc.startTransaction(
					getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())
					).execMultipleStatementAndEndTransaction(new LinkedList(Arrays.asList(
					new DmlDeleteCommand[] {
						new DmlDeleteCommand("DATASPACE", dataSpace),
						new DmlDeleteCommand("STORAGESPACE", dataSpace)
					})));
			} catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getWAARApplicationException(e);
			} finally {
				dbc.close(); // Close connection
			}
		}
	}

	@Override
	public void doResumeLogic() {
		// Do nothing
	}

	@Override
	public String getInitialPresentationName() {
		// This is the selection panel, unless doInitialLogic has already switched to the
		// confirmation panel.
		return "StorageSpaceSelect";
	}

	@Override
	public String getPresentationFunctionDescription(String language) {
		return I18N.getString(getUserLocale(), "DataSpaceDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return true;
	}
}
