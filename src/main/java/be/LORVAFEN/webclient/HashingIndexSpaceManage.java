/*
 * Runs a web function that shows a hashing index space and lets the user change its extents count.
 * StorageSpaceSelect chooses the space by file name and storage space ID, and the details
 * presentation shows it. Each later submission writes the new count through a STORAGESPACE update.
 * The loaded space is carried between requests in the function context under HASHINGINDEXSPACE, so
 * a details submission needs a prior selection in the same function. Connection and server errors
 * are logged and mapped to presentation-layer exceptions.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.HashingIndexSpace;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;
import be.erwinsmout.MyMessageFormat;

public class HashingIndexSpaceManage extends HashingIndexSpaceWebClientFunction
{
	/**
	 * Value reported by leaveFunctionOnExit, starting at false.
	 */
	boolean leave = false;

	/*-Function----------------------------------------------------------------------------------------------------*/

	private void processSelectedHashingIndexSpace() throws WaarException
	{
		LorvaFenServer lorvaFenServer = setLorvaFenServerPortPresentationValues();

		// The file name is trimmed, so blanks around the typed value do not change the lookup.
		HashingIndexSpace hashingIndexSpace = getHashingIndexSpace(lorvaFenServer,((GenericStringValue)getPresentationValue("FILENAME")).getString().trim(),((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger());

		setPresentation("HashingIndexSpaceManageDetails");
		setLorvaFenServerPortPresentationValues(lorvaFenServer);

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

		// With both key values already set at the start, the selection screen is skipped and the
		// details are shown directly.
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
			HashingIndexSpace hashingIndexSpace = (HashingIndexSpace)getFromFunctionContextMandatory("HASHINGINDEXSPACE");

			DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues());

			try
			{
				// The count is set on the context object before the update, so if the update
				// throws, the stored object already holds the new value even though the update
				// failed.
				hashingIndexSpace.setExtentsCount(((GenericIntegerValue)getPresentationValue("EXTENTSCOUNT")).getInteger());
				// Only the STORAGESPACE update is issued; the object carries all its fields, of
				// which only the extents count was changed here.
				dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())).dbUpdate("STORAGESPACE",hashingIndexSpace);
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
				dbc.close();
			}

			// Refreshes the displayed fields from the object. EXTENTSCOUNT is not rewritten, so
			// that field keeps the value the user submitted, which the object also now holds.
			setPresentationValue("FILENAME", hashingIndexSpace.getFileName());
			setPresentationValue("STORAGESPACEID", hashingIndexSpace.getStorageSpaceID());
			setPresentationValue("PAGECOUNT", hashingIndexSpace.getPageCount());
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
		return leave;
	}

	/*-Function----------------------------------------------------------------------------------------------------*/

	public String getPresentationFunctionDescription(String environment)
	{
		final String s = /* RESOURCE */"HashingIndexSpaceManage.Text";
		return MyMessageFormat.format(I18N.getString(getUserLocale(),s),new String[] {});
	}
}
