package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.TreeIndexSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;

/**
 * The Tree Index Space create function.
 *
 */
public class TreeIndexSpaceCreate extends StorageSpaceWebClientFunction {
	@Override
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws WaarException {
		// Get the values from the datamask
		GenericStringValue wv_fileName = (GenericStringValue)getPresentationValue("FILENAME");
		String fileName = wv_fileName.getString().trim();
		GenericIntegerValue wv_storageSpaceID = (GenericIntegerValue)getPresentationValue("STORAGESPACEID");
		int storageSpaceID = wv_storageSpaceID.getInteger();
		GenericIntegerValue wv_pageCount = (GenericIntegerValue)getPresentationValue("PAGECOUNT");
		int pageCount = wv_pageCount.getInteger();
		GenericIntegerValue wv_extentsCount = (GenericIntegerValue)getPresentationValue("EXTENTSCOUNT");
		int extentsCount = wv_extentsCount.getInteger();
		// Create a new tree index space object
		TreeIndexSpace treeIndexSpace = new TreeIndexSpace(fileName, storageSpaceID, pageCount, extentsCount);
		// Get a server connection
		DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues());
		// Both adds are sent in one multiple-statement transaction, with the STORAGESPACE tuple
		// listed before the TREEINDEXSPACE tuple built from the same object.
		try {
			// Get a DBTransaction on the server connection
			// Execute the database statements in a transaction
			// Finally: close 
			dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).
				execMultipleStatementAndEndTransaction(
					new DmlAssignmentCommand[] {
						// Add the parent tuple (STORAGESPACE) to the database
						// Add the child tuple (TREEINDEXSPACE) to the database
						treeIndexSpace.dbAddCommand("STORAGESPACE"),
						treeIndexSpace.dbAddCommand("TREEINDEXSPACE")
					}
			);
		} catch (ConnectionClosedException e) {
			// An fatal server error has occurred, the transaction may be rolled back
			// Throw a running error
			log(e);
			throw new DBProblem(e, getUserLocale());
		} catch (ErrorMessageException e) {
			// An error message was sent by the server: send it also to the client
			log(e);
			// A server rejection, for instance of a storage space that cannot be added, is passed
			// on to the client as an application exception.
			throw getWAARApplicationException(e);
		} finally {
			dbc.close();
		}
		
	}
	
	@Override
	public void doResumeLogic() {
		// Nothing to do here
	}

	@Override
	public String getInitialPresentationName() {
		// No initial presentation name is returned, unlike the manage functions, which start on a
		// selection presentation.
		return null;
	}
	
	@Override
	public String getPresentationFunctionDescription(String language) {
		return I18N.getString(getUserLocale(),"TreeIndexSpaceCreate.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		// After the create the function is left.
		return true;
	}

}
