/*
 * Runs a two-step web function that deletes a hashing index space. The user picks a file name and
 * storage space ID on the StorageSpaceSelect presentation and sees that space's details on a
 * confirmation presentation; submitting that page deletes the space. The space loaded in the first
 * step is kept in the function context under HASHINGINDEXSPACE and read back by the delete step,
 * so selection must come first. Connection and server errors are logged and rethrown as
 * presentation-layer exceptions.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlAssignmentCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.HashingIndexSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WAARApplicationException;
import be.WAAR.PresentationLayer.WaarException;
import be.erwinsmout.MyMessageFormat;

import java.util.Arrays;
import java.util.LinkedList;

public class HashingIndexSpaceDelete extends HashingIndexSpaceWebClientFunction
{
	/**
	 * Name of the confirmation presentation; any presentation other than StorageSpaceSelect that
	 * reaches doPresentationLogic is treated as this confirmation and triggers the delete.
	 */
	private static final String PRESENTATIONNAME_DELETECONFIRMATION = "HashingIndexSpaceDeleteConfirm";

	/*-Function----------------------------------------------------------------------------------------------------*/

	private void processDeleteConfirmation() throws WaarException, NoConnectionException, DBProblem, WAARApplicationException
	{
		// Reads the space saved by processSelectedHashingIndexSpace, so the delete acts on the
		// object shown for confirmation rather than on resubmitted form values.
		HashingIndexSpace hashingIndexSpace = (HashingIndexSpace)getFromFunctionContextMandatory("HASHINGINDEXSPACE");
		DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues());
		try
		{
			// Both delete commands, first HASHINGINDEXSPACE and then STORAGESPACE, go to the
			// server as one list in a single call on the newly started transaction.
			dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())).execMultipleStatementAndEndTransaction(new LinkedList<DmlAssignmentCommand>(Arrays.asList(new DmlAssignmentCommand[] {hashingIndexSpace.dbDeleteCommand("HASHINGINDEXSPACE"),hashingIndexSpace.dbDeleteCommand("STORAGESPACE")})));
		}
		catch(ConnectionClosedException cce)
		{
			log(cce);
			throw new DBProblem(cce,getUserLocale());
		}
		catch(ErrorMessageException eme)
		{
			log(eme);
			throw getWAARApplicationException(eme);
		}
		finally
		{
			// The connection is closed whether the delete succeeded or one of the exceptions was
			// mapped and rethrown.
			dbc.close();
		}
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	private void processSelectedHashingIndexSpace() throws WaarException
	{
		LorvaFenServer lorvaFenServer = setLorvaFenServerPortPresentationValues();

		// The file name is trimmed before the lookup, so blanks the user typed around it do not
		// cause a miss.
		HashingIndexSpace hashingIndexSpace = getHashingIndexSpace(lorvaFenServer,((GenericStringValue)getPresentationValue("FILENAME")).getString().trim(),((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger());

		setPresentation(PRESENTATIONNAME_DELETECONFIRMATION);
		setLorvaFenServerPortPresentationValues(lorvaFenServer);

		// Presentation values are overwritten from the loaded space, so the confirmation shows
		// stored data such as page and extents counts, not only what was typed.
		setPresentationValue("FILENAME", hashingIndexSpace.getFileName());
		setPresentationValue("STORAGESPACEID", hashingIndexSpace.getStorageSpaceID());
		setPresentationValue("PAGECOUNT", hashingIndexSpace.getPageCount());
		setPresentationValue("EXTENTSCOUNT", hashingIndexSpace.getExtentsCount());

		saveInFunctionContext("HASHINGINDEXSPACE",hashingIndexSpace);
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public void doInitialLogic() throws WaarException
	{
		setLorvaFenServerPortPresentationValues();

		// When both key values are already set at the start, the selection screen is skipped and
		// the confirmation is shown directly.
		if(getPresentationValue("FILENAME") != null && getPresentationValue("STORAGESPACEID") != null) processSelectedHashingIndexSpace();
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public void doPresentationLogic() throws WaarException
	{
		if(getPresentation().getName().equalsIgnoreCase("StorageSpaceSelect"))
		{
			processSelectedHashingIndexSpace();
		}
		else
		{
			processDeleteConfirmation();
		}
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public void doResumeLogic()
	{}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public String getInitialPresentationName()
	{
		return "StorageSpaceSelect";
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public boolean leaveFunctionOnExit()
	{
		return true;
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public String getPresentationFunctionDescription(String environment)
	{
		final String s = /* RESOURCE */"HashingIndexSpaceDelete.Text";
		return MyMessageFormat.format(I18N.getString(getUserLocale(),s),new String[] {});
	}
}
