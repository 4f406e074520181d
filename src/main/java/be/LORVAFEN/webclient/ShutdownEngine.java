/*
 * Monitor function that shuts down an engine. Both entry points copy the session's server host and
 * monitor port into the SERVER and MONITORPORT presentation values. The presentation step then
 * opens a monitor connection to that host and port and sends the SHUTDOWN command under the
 * current user ID.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.LORVAFEN.client.DBException;

/**
 * Function for shutting down an engine
 *  
 */
@InitialPresentation(initialPresentationClass = ShutdownEnginePresentation.class)
@HelpPresentation(helpPresentationClass = ShutdownEngineHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(
		leaveFunctionOnExit = true,
		descriptionLocalizationKey = "ShutdownEngine.Text"
		)
public class ShutdownEngine extends MonitorWebClientFunction
{
	@Override
	public void doInitialLogic() throws ASPLException
	{
		// Shows the target host and monitor port before the user confirms.
		setLorvaFenServerMonitorPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException
	{
	    final LorvaFenServerSession lorvafenServer = setLorvaFenServerMonitorPortPresentationValues();
	    try
	    {
	        // The host is trimmed before connecting. getMonitorConnection already turns its own
	        // connection failures into NoMonitorConnectionException.
	        getMonitorConnection(lorvafenServer.getServerHostName().trim(), lorvafenServer.getMonitorport()).
	            execCommand("SHUTDOWN", getUserData().getUserID(), null, true); 
	    }
	    catch (final DBException ex)
	    {
	        // Catches DBException from execCommand, logs it and rethrows it as DBProblem.
	        log(ex);
	        throw (new DBProblem(ex));
	    }
	}
}
