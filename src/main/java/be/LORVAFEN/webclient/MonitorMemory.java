/*
 * Shows the server's memory figures. On first display and on each later request it fills the
 * server and monitor-port output fields. It then sends the MEMORY command over a monitor
 * connection to the stored server and turns the reply into the list shown in the MEMORY field.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.LORVAFEN.client.DBException;

import java.util.Locale;

/**
 * Monitor the memory.
 */
@InitialPresentation(
	initialPresentationClass = MonitorMemoryPresentation.class)
@HelpPresentation(
	helpPresentationClass =
		MonitorMemoryHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(
		leaveFunctionOnExit = false,
		descriptionLocalizationKey = "MonitorMemory.Text")
public class MonitorMemory extends MonitorWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		// Reuses the presentation logic so the figures appear without any user action.
		doPresentationLogic();
	}
	
	@Override
	public void doPresentationLogic() throws ASPLException {
		// Fills SERVER and MONITORPORT and returns the session whose host and monitor port are
		// used for the connection below.
		LorvaFenServerSession lorvafenServer
		= this.setLorvaFenServerMonitorPortPresentationValues();
		try {
			// get memory
			final Locale locale = getUserLocale();
			// The reply is converted using the MEMORY field's sub-field definitions, the user data
			// and the user locale.
			setPresentationValue(
				"MEMORY",
				ASPLListFactory.getASPLListValue(
					getPresentation()
						.getPresentationField("MEMORY"),
					getMonitorConnection(lorvafenServer.getServerHostName(), lorvafenServer.getMonitorport())
						.execCommand(
							"MEMORY",
							getUserData().getUserID(),
							null, // no file
							true),
					getUserData(),
					locale));
		} catch (DBException exc) {
			this.log(exc);
			// A DBException is logged first, then reported as DBProblem.
			throw new DBProblem(exc);
		}
	}
	
}
