/*
 * Builds a data space from the values entered on the panel and stores it on the server as both a
 * storage space and a data space. The server connection is opened for the request and closed in a
 * finally block. A closed connection is logged and becomes a DBProblem. A server error message is
 * logged and becomes an application exception. After exit the function is left.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlAddCommand;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.DataSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;
import be.WAAR.PresentationLayer.WaarValue;

/**
 * DataSpaceCreate: make a new DataSpace.
 * The matching storage space is created in the same transaction.
 */
public class DataSpaceCreate extends DataSpaceWebClientFunction {
	@Override
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues(); // Mandatory
	}

	@Override
	public void doPresentationLogic() throws WaarException {
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues(); // Mandatory.
		DBConnection dbc = getDBConnection(lorvafenServer);
		try {
			// EXTENTSCOUNT may be absent, and then zero extents are used; the other five fields
			// are cast and read without a null check.
			WaarValue wv_extents = getPresentationValue("EXTENTSCOUNT");
			DataSpace dataspace = new DataSpace(
				((GenericStringValue)getPresentationValue("FILENAME")).getString().trim(),
				((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger(),
				((GenericIntegerValue)getPresentationValue("PAGECOUNT")).getInteger(),
				((GenericIntegerValue)getPresentationValue("GAPCOMPRESSIONTHRESHOLD")).getInteger(),
				((GenericIntegerValue)getPresentationValue("MAXIMUMGAPS")).getInteger(),
				wv_extents == null ? 0 : ((GenericIntegerValue)wv_extents).getInteger());
			// Both add commands, storage space first, go in one call that runs them and ends the
			// transaction.
			dbc.startTransaction(
				getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())
				).execMultipleStatementAndEndTransaction(new DmlAssignmentCommand[] {
					new DmlAddCommand("STORAGESPACE", dataspace),
					new DmlAddCommand("DATASPACE", dataspace)});
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getWAARApplicationException(e);
		} finally {
			// In finally, so the connection is released on success and on both exception paths.
			dbc.close(); // Close connection.
		}
	}

	@Override
	public void doResumeLogic() {
		// Do nothing
	}

	@Override
	public String getInitialPresentationName() {
		// Returns null, whereas the delete and manage functions start on StorageSpaceSelect.
		return null;
	}

	@Override
	public String getPresentationFunctionDescription(String language) {
		return I18N.getString(getUserLocale(), "DataSpaceCreate.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return true;
	}
}
