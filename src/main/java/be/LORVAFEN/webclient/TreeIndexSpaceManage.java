package be.LORVAFEN.webclient;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.ConstructorMissingException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.SettersMissingException;
import be.LORVAFEN.client.Tuple;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.TreeIndexSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;

/**
 * The tree index space manage function, for selection and manage (update) one tree index space (object from relvar
 * TREEINDEXSPACE).
 *
 */
public class TreeIndexSpaceManage extends StorageSpaceWebClientFunction {
	private static final String PRESENTATIONNAME_MANAGEDETAILS = "TreeIndexSpaceManageDetails";
	boolean leave = false;
	
	/**
	 * Escapes the characters that delimit a value literal in an SP expression.
	 * @param value the value to be written in the expression
	 * @return the value with '\', '(' and ')' preceded by '\'
	 */
	private static String escapeValue(String value) {
		// Example: "ix(1)" becomes "ix\(1\)" and "a\b" becomes "a\\b". The builder starts at the
		// input length and grows when escapes are added.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// The backslash is escaped too, so a backslash already in the name is not read as
			// escaping the parenthesis after it.
			if (c == '\\' || c == '(' || c == ')') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Setup the tree index space details presentation for the selected tree index space.
	 * @throws WaarException
	 */
	private void processSelectedTreeIndexSpace() throws WaarException {
		// Get the server parameters, and store them in the function context
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		// Get the selected Storage space
		// (Get the user data, 'storagespace name' and 'id').
		GenericStringValue wv_fileName = (GenericStringValue)getPresentationValue("FILENAME");
		// The file name is trimmed before it is placed in the query, so surrounding blanks in the
		// mask do not affect the match.
		String fileName = wv_fileName.getString().trim();
		GenericIntegerValue wv_storageSpaceID = (GenericIntegerValue)getPresentationValue("STORAGESPACEID");
		int storageSpaceID = wv_storageSpaceID.getInteger();
		// Get a server connection
		DBConnection dbc = getDBConnection(lorvafenServer);
		// For ID 3 and file name "ix(1)" the query is
		// RESTRICT(JOIN(TREEINDEXSPACE,STORAGESPACE),AND(EQ(STORAGESPACEID,INT(3)),EQ(FILENAME,FILENAME(ix\(1\))))).
		try {
			// Get a DBTransaction on the server connection
			// Build an SP expression to retrieve the selected tree index space
			// Execute the database statements in a transaction
			// Finally: close
			AbstractRelation r_treeIndexSpace =
				dbc.
					startTransaction(
						getUserData().getUserID(),
						true,
						"",
						new byte[0],
						DDLCapture.getDDLCapture(isDDLCapture())
					).
					execQueryAndEndTransaction(
							new StringBuilder(
									"RESTRICT(JOIN(TREEINDEXSPACE,STORAGESPACE),AND(EQ(STORAGESPACEID,INT(").
							append(storageSpaceID).
							append(")),EQ(").append("FILENAME").append(",FILENAME(").append(escapeValue(fileName)).append("))))").
							toString()
					);
			// An empty result raises the not-found error. Otherwise only the first tuple is used.
			if (r_treeIndexSpace.size() < 1) {
				// Not found
				throw new TreeIndexSpaceNotFoundException(fileName, storageSpaceID, getUserLocale());
			} else {
				// Found: get and display it
				TreeIndexSpace treeIndexSpace = (TreeIndexSpace)
					DBObjectFactory.getObject((Tuple)r_treeIndexSpace.iterator().next(), TreeIndexSpace.class);
				setPresentation(PRESENTATIONNAME_MANAGEDETAILS);
				setLorvaFenServerPortPresentationValues(lorvafenServer);
				// The key fields are shown again from the submitted values. Only the page and
				// extents counts come from the server.
				setPresentationValue("FILENAME", wv_fileName);
				setPresentationValue("STORAGESPACEID", wv_storageSpaceID);
				setPresentationValue("PAGECOUNT", treeIndexSpace.getPageCount());
				setPresentationValue("EXTENTSCOUNT", treeIndexSpace.getExtentsCount());
				// Store the tree index space in the function context
				saveInFunctionContext("TREEINDEXSPACE", treeIndexSpace);
			}
		} catch (ConnectionClosedException e) {
			// An fatal server error has occurred, the transaction may be rolled back
			// Throw a running error
			log(e);
			throw new DBProblem(e, getUserLocale());
		} catch (ErrorMessageException e) {
			// An error message was sent by the server: send it also to the client
			log(e);
			throw getWAARApplicationException(e);
		} catch (SettersMissingException e) {
			log(e);
			// These three exceptions mean TreeIndexSpace cannot be built from a tuple. They are
			// reported as an ill-defined interface class, not as a server error.
			throw new IllDefinedDBInterfaceClassException(e, getUserData().getLocale());
		} catch (ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e, getUserData().getLocale());
		} catch (ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e, getUserData().getLocale());
		} finally {
			dbc.close();
		}
	}
	
	@Override
	public void doInitialLogic() throws WaarException {
		// Get the server parameters, and store them in the function context
		setLorvaFenServerPortPresentationValues();
		// Both key fields are needed for the lookup. If either is missing, the selection
		// presentation is shown first.
		if (null != getPresentationValue("FILENAME") && null != getPresentationValue("STORAGESPACEID")) {
			// There IS data: process this selected tree index space
			processSelectedTreeIndexSpace();
		}
	}

	@Override
	public void doPresentationLogic() throws WaarException {
		if (getPresentation().getName().equalsIgnoreCase("StorageSpaceSelect")) {
			// Process the selected tree index space
			processSelectedTreeIndexSpace();
		} else {
			// Get the selected tree index space, and let it by updated by the details datamask contents
			TreeIndexSpace treeIndexSpace = (TreeIndexSpace)getFromFunctionContextMandatory("TREEINDEXSPACE");
			// Get a server connection
			DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues());
			try {
				// Get a DBTransaction on the server connection
				// Execute the database statements in a transaction
				// Finally: close
				GenericIntegerValue tempValue = (GenericIntegerValue)getPresentationValue("EXTENTSCOUNT");
				// Only EXTENTSCOUNT is taken from the details mask. File name, storage space ID
				// and page count keep the values read at selection.
				treeIndexSpace.setExtentsCount(tempValue.getInteger());
				// The update is issued against relvar STORAGESPACE, using the object saved in the
				// function context at selection.
				dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).
					dbUpdate("STORAGESPACE", treeIndexSpace);
			} catch (ConnectionClosedException e) {
				// An fatal server error has occurred, the transaction may be rolled back
				// Throw a running error
				log(e);
				throw new DBProblem(e, getUserLocale());
			} catch (ErrorMessageException e) {
				// An error message was sent by the server: send it also to the client
				log(e);
				throw getWAARApplicationException(e);
			} finally {
				dbc.close();
			}
			// Set the return presentation values
			setPresentationValue("FILENAME", treeIndexSpace.getFileName());
			setPresentationValue("STORAGESPACEID", treeIndexSpace.getStorageSpaceID());
			setPresentationValue("PAGECOUNT", treeIndexSpace.getPageCount());
		}
	}
	
	@Override
	public void doResumeLogic() {
		// Nothing to do here
	}
	
	@Override
	public String getInitialPresentationName() {
		return "StorageSpaceSelect";
	}

	public String getPresentationFunctionDescription(String language) {
		return I18N.getString(getUserLocale(),"TreeIndexSpaceManage.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		// Only the initializer sets leave, to false.
		return leave;
	}
}
