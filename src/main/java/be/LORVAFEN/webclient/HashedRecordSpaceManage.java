/*
 * Lets a user look up one hashed record space by file name and storage space id, show its details,
 * and change its extents count. The first submit comes from the initial
 * StorageSpaceSelectPresentation and runs processSelectedHashedRecordSpace. That method queries
 * the server, switches to HashedRecordSpaceManageDetailsPresentation and stores the loaded
 * HashedRecordSpace in the function context. A later submit from the details screen reads that
 * stored object back. It copies in the edited extents count, sends an update in a new transaction
 * and refreshes the read-only fields. The lookup must therefore run before any details submit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.HashedRecordSpace;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = StorageSpaceSelectPresentation.class)
public class HashedRecordSpaceManage extends HashedRecordSpaceWebClientFunction {

	/**
	 * Returned by leaveFunctionOnExit; this class never assigns it after its initial false.
	 */
	boolean leave = false;

	/**
	 * Reads FILENAME (trimmed) and STORAGESPACEID from the current presentation and queries for
	 * the matching row; database and mapping failures are logged and rethrown as
	 * presentation-layer exceptions.
	 */
	private void processSelectedHashedRecordSpace() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		StringValue fileNameValue = (StringValue) getPresentationValue("FILENAME");
		final String fileName = fileNameValue.getString().trim();
		IntegerValue storageSpaceIdValue = (IntegerValue) getPresentationValue("STORAGESPACEID");
		final int storageSpaceID = storageSpaceIdValue.getInteger();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			// For id 3 and file name abc this builds
			// RESTRICT(JOIN(HASHEDRECORDSPACE,STORAGESPACE),AND(EQ(STORAGESPACEID,INT(3)),EQ(FILENAME,FILENAME(abc)))).
			StringBuilder queryCommand = new StringBuilder().append("RESTRICT(JOIN(")
					.append("HASHEDRECORDSPACE").append(',').append("STORAGESPACE")
					.append("),AND(EQ(").append("STORAGESPACEID").append(",INT(").append(storageSpaceID)
					.append(")),EQ(").append("FILENAME").append(",FILENAME(").append(fileName)
					.append("))))");
			// The query runs in a new transaction for the current user; the connection is closed
			// by try-with-resources on every path.
			Relation hashedRecordSpaces = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {},
					DDLCapture.getDDLCapture(isDDLCapture())).execQuery(queryCommand.toString());
			// An empty result becomes a localized not-found error; with more than one row only the
			// first is used below.
			if (hashedRecordSpaces.size() < 1)
				throw new HashedRecordSpaceNotFoundException(fileName, storageSpaceID);
			// The values below are set after switching presentations so they target the details
			// screen's fields, including the two key values carried over.
			setPresentation(new HashedRecordSpaceManageDetailsPresentation());
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("FILENAME", fileNameValue);
			setPresentationValue("STORAGESPACEID", storageSpaceIdValue);
			HashedRecordSpace hashedRecordSpace = DBObjectFactory
					.getObject(hashedRecordSpaces.iterator().next(), HashedRecordSpace.class);
			setPresentationValue("GAPCOMPRESSIONTHRESHOLD",
					hashedRecordSpace.getGapCompressionThreshold());
			setPresentationValue("MAXIMUMGAPS", hashedRecordSpace.getMaximumGaps());
			setPresentationValue("PAGECOUNT", hashedRecordSpace.getPageCount());
			setPresentationValue("EXTENTSCOUNT", hashedRecordSpace.getExtentsCount());
			// Kept in the function context so the details branch of doPresentationLogic can update
			// this same object.
			saveInFunctionContext("HASHEDRECORDSPACE", hashedRecordSpace);
		} catch (ConnectionClosedException ex) {
			// A closed connection is reported as DBProblem, while server error messages become
			// application exceptions.
			log(ex);
			throw new DBProblem(ex);
		} catch (ErrorMessageException ex) {
			log(ex);
			throw getASPLApplicationException(ex);
		} catch (SettersMissingException ex) {
			// Any of the three DBObjectFactory mapping failures means the row could not be turned
			// into a HashedRecordSpace.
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
		/*
		 * If the fields are already set, the selected hashed record space is
		 * processed directly.
		 */
		if ((getPresentationValue("FILENAME") != null)
				&& (getPresentationValue("STORAGESPACEID") != null)) {
			processSelectedHashedRecordSpace();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {

		// The select screen is the initial presentation, so the first submit always performs the
		// lookup; any other presentation is treated as the details screen.
		if (getPresentation() instanceof StorageSpaceSelectPresentation)
			processSelectedHashedRecordSpace();
		else { // HashedRecordSpaceManageDetailsPresentation
			// Throws if the lookup has not stored an object yet.
			HashedRecordSpace hashedRecordSpace = (HashedRecordSpace) getFromFunctionContextMandatory(
					"HASHEDRECORDSPACE");
			// EXTENTSCOUNT is the only input field on the details screen, so it is the only value
			// copied back into the object.
			hashedRecordSpace.setExtentsCount(
					((IntegerValue) getPresentationValue("EXTENTSCOUNT")).getInteger());
			// NoUpdatesException is ignored, so when nothing changed, control still falls through
			// to refresh the displayed fields.
			try {
				DmlUpdateCommand dmlUpdateCmd = new DmlUpdateCommand("STORAGESPACE", hashedRecordSpace);
				try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
					DmlCommand.execDmlCommand(dbc.startTransaction(getUserData().getUserID(), true, "",
							new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture())), dmlUpdateCmd);
				} catch (ConnectionClosedException ex) {
					log(ex);
					throw new DBProblem(ex);
				} catch (ErrorMessageException ex) {
					log(ex);
					throw getASPLApplicationException(ex);
				}
			} catch (NoUpdatesException ex) {
				// nothing to do for the time being ...
			}
			// Refreshes the output fields from the object; EXTENTSCOUNT is left as entered.
			setPresentationValue("FILENAME", hashedRecordSpace.getFileName());
			setPresentationValue("STORAGESPACEID", hashedRecordSpace.getStorageSpaceID());
			setPresentationValue("PAGECOUNT", hashedRecordSpace.getPageCount());
			setPresentationValue("MAXIMUMGAPS", hashedRecordSpace.getMaximumGaps());
			setPresentationValue("GAPCOMPRESSIONTHRESHOLD",
					hashedRecordSpace.getGapCompressionThreshold());
		}
	}

	@Override
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "HashedRecordSpaceManage.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}

}
