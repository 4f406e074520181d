/*
 * Monitoring screen that lists the server's relvar pool. Each display fills the server and monitor
 * port values, sends the RELVARPOOL command over a monitor connection and loads the reply into the
 * RELVARLIST table. The initial display and every later round trip run the same logic, and the
 * function stays active on exit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.LORVAFEN.client.DBException;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = RelvarPoolOverviewPresentation.class)
@HelpPresentation(helpPresentationClass = RelvarPoolOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false,
													descriptionLocalizationKey="RelvarPoolOverview.Text")
public class RelvarPoolOverview extends MonitorWebClientFunction
{

	public RelvarPoolOverview()
	{
	}

	@Override
	public void doInitialLogic()
		throws ASPLException
	{
		doPresentationLogic();
	}

	@Override
	public void doPresentationLogic()
		throws ASPLException
	{
		// Fills the server and monitor port values and returns the session whose host and monitor
		// port are used for the connection below.
		LorvaFenServerSession lorvafenServer = setLorvaFenServerMonitorPortPresentationValues();

		try
		{
			Locale locale = getUserLocale();
			// The host name is trimmed before connecting; the list is built against the RELVARLIST
			// field definition, so the reply's rows are read through its RELVARNAME,
			// EXCLUSIVEOWNER and SHAREDUSERSCOUNT subfields.
			setPresentationValue("RELVARLIST",
					ASPLListFactory.getASPLListValue(
							getPresentation().getPresentationField("RELVARLIST"),
							getMonitorConnection(lorvafenServer.getServerHostName().trim(), lorvafenServer.getMonitorport())
										.execCommand("RELVARPOOL", getUserData().getUserID(), null, true),
							getUserData(),
							locale
						)
				);
		}
		catch (DBException e)
		{
			log(e);
			throw new DBProblem(e);
		}
	}
}
