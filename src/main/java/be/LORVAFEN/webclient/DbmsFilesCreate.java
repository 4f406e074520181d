/*
 * Creates a DBMS file from a name and a page size entered by the user. The first display only
 * fills the server and port fields. On submit, a DbmsFile is built from the inputs and its add
 * command on DBMSFILE runs in its own transaction, after which the function is left. A closed
 * connection becomes DBProblem, and server error messages become application exceptions.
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
import be.LORVAFEN.client.jsba.DbmsFile;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = DbmsFilesCreatePresentation.class)
@HelpPresentation(helpPresentationClass = DbmsFilesCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true,descriptionLocalizationKey="DbmsFilesCreate.Text")
public class DbmsFilesCreate extends DbmsFilesWebClientFunction
{
	@Override
	public void doInitialLogic() throws ASPLException
	{
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException
	{
		try(DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
		{
			DmlCommand.execDmlCommandAndEndTransaction(
					dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())),
					new DbmsFile(((StringValue)getPresentationValue("FILENAME")).getString().trim(),((IntegerValue)getPresentationValue("PAGESIZE")).getInteger()).dbAddCommand("DBMSFILE"));
		}
		catch (ConnectionClosedException e)
		{
			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e)
		{
			log(e);
			throw getASPLApplicationException(e);
		}
	}
}
