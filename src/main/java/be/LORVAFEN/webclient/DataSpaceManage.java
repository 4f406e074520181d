/*
 * Shows a data space and lets the user change only its extents count. Selection works as in the
 * delete function: the key comes from the selection panel or from values at invocation, the
 * looked-up DataSpace fills DataSpaceManageDetails, and it is stored in the function context under
 * "DATASPACE". On exit from the details panel, the stored object takes the entered extents count
 * and is sent as an update of STORAGESPACE. The other fields are then refilled. Because leave is
 * never set to true in this class, exit keeps the user in the function.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.DataSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;
import be.erwinsmout.MyMessageFormat;

/**
 * DataSpaceManage: manage a DataSpace.
 * Only the extents count can be changed.
 * After pressing exit the change is applied and we stay in the function.
 */
public class DataSpaceManage extends DataSpaceWebClientFunction {
	/**
	 * Returned by leaveFunctionOnExit; this class never assigns it after its initial false.
	 */
	boolean leave = false;
	
	/** Process selected datasource key fields and arrive at details panel. */
	private void processSelectedDataSpace() throws WaarException {
		// Reads the key from the current panel, with the file name trimmed, and fetches the full
		// record before the details panel is shown.
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues(); // Mandatory.
		// Connect and find all fields.
		DataSpace dataSpace = getDataSpace(lorvafenServer,
			((GenericStringValue)getPresentationValue("FILENAME")).getString().trim(),
			((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger());
		// Fill fields.
		setPresentation("DataSpaceManageDetails");
		setLorvaFenServerPortPresentationValues(lorvafenServer);
		setPresentationValue("FILENAME", dataSpace.getFileName());
		setPresentationValue("STORAGESPACEID", dataSpace.getStorageSpaceID());
		setPresentationValue("GAPCOMPRESSIONTHRESHOLD", dataSpace.getGapCompressionThreshold());
		setPresentationValue("MAXIMUMGAPS", dataSpace.getMaximumGaps());
		setPresentationValue("PAGECOUNT", dataSpace.getPageCount());
		setPresentationValue("EXTENTSCOUNT", dataSpace.getExtentsCount());
		saveInFunctionContext("DATASPACE", dataSpace);
	}

	@Override
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues(); // Mandatory
		// Both key values must be present to go straight to the details panel.
		if (getPresentationValue("FILENAME") != null && getPresentationValue("STORAGESPACEID") != null)
			// Direct function invocation with DataSourceKey
			processSelectedDataSpace();				
	}

	@Override
	public void doPresentationLogic() throws WaarException {
		// Any other panel name is handled as the exit from DataSpaceManageDetails.
		if (getPresentation().getName().equalsIgnoreCase("StorageSpaceSelect"))
			processSelectedDataSpace();
		else {
			// Exit from DataSpaceManageDetails panel.
			DataSpace dataSpace = (DataSpace)getFromFunctionContextMandatory("DATASPACE");
			DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues()); // Mandatory
			try {
				// The count is set on the object before the update is sent, so it already holds
				// the new value if the update fails. A missing EXTENTSCOUNT fails here, before any
				// database call.
				dataSpace.setExtentsCount(((GenericIntegerValue)getPresentationValue("EXTENTSCOUNT")).getInteger());
				// Only the STORAGESPACE record is updated, through dbUpdate on the started
				// transaction rather than the multi-statement call used by create and delete.
				dbc.startTransaction(
					getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())
					).dbUpdate("STORAGESPACE", dataSpace);
			} catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getWAARApplicationException(e);
			} finally {
				dbc.close(); // Close connection
			}
			// Update view
			setPresentationValue("FILENAME", dataSpace.getFileName());
			setPresentationValue("STORAGESPACEID", dataSpace.getStorageSpaceID());
			setPresentationValue("PAGECOUNT", dataSpace.getPageCount());
			setPresentationValue("MAXIMUMGAPS", dataSpace.getMaximumGaps());
			setPresentationValue("GAPCOMPRESSIONTHRESHOLD", dataSpace.getGapCompressionThreshold());
		}
	}

	@Override
	public void doResumeLogic() {
		// Do nothing
	}

	@Override
	public String getInitialPresentationName() {
		return "StorageSpaceSelect";
	}

	@Override
	public String getPresentationFunctionDescription(String language) {
		// Formatted with an empty argument array, so the text takes no placeholder values.
		return MyMessageFormat.format(I18N.getString(getUserLocale(), "DataSpaceManage.Text"), new String[0]);
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}
}
