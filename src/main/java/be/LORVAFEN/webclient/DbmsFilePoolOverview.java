/*
 * Shows a server's file pool by sending the FILEPOOL command over the server's monitor port and
 * loading the reply into the FILELIST list field. The first display and each later request run the
 * same logic, so the list is fetched again every time.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.LORVAFEN.client.DBException;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = DbmsFilePoolOverviewPresentation.class)
@HelpPresentation(helpPresentationClass = DbmsFilePoolOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false,descriptionLocalizationKey="DbmsFilePoolOverview.Text")
public class DbmsFilePoolOverview extends MonitorWebClientFunction
{
	
	@Override
	public void doInitialLogic() throws ASPLException
	{
		doPresentationLogic();
	}

	@Override
	public void doPresentationLogic() throws ASPLException
	{
		LorvaFenServerSession lorvafenServer = setLorvaFenServerMonitorPortPresentationValues();
		try
		{
			Locale locale = getUserLocale();
			// The host name is trimmed before connecting, and the reply is turned into list rows
			// using the FILELIST field definition and the user's locale.
			setPresentationValue("FILELIST",ASPLListFactory.getASPLListValue(
					getPresentation().getPresentationField("FILELIST"),
					getMonitorConnection(lorvafenServer.getServerHostName().trim(),lorvafenServer.getMonitorport()).execCommand("FILEPOOL", getUserData().getUserID(),null, true),
					getUserData(),
					locale));
		}
		catch (DBException e)
		{
			log(e);
			throw new DBProblem(e);
		}
	}
}
