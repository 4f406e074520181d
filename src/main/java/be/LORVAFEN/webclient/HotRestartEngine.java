/*
 * Asks the engine to hot restart by sending a HOTRESTART command over the monitor connection.
 * Initial logic only fills in server and monitor port, and each submit sends the command. The
 * annotations make the function leave on exit and supply its help screen and description key.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.LORVAFEN.client.DBException;

@InitialPresentation(initialPresentationClass = HotRestartEnginePresentation.class)
@HelpPresentation(helpPresentationClass = HotRestartEngineHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "HotRestartEngine.Text")
public class HotRestartEngine extends MonitorWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerMonitorPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		// Fills in the server and monitor port fields again and returns the session that supplies
		// the host and port.
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerMonitorPortPresentationValues();
		try {
			// The host name is trimmed before connecting; the command carries the current user id
			// and a null argument, and any DBException is logged and wrapped in DBProblem.
			getMonitorConnection(lorvafenServer.getServerHostName().trim(), lorvafenServer.getMonitorport())
					.execCommand("HOTRESTART", getUserData().getUserID(), null, true);
		} catch (DBException ex) {
			log(ex);
			throw new DBProblem(ex);
		}

	}

}
