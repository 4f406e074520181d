package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.DBException;
import be.LORVAFEN.client.ServerStatisticsCommand;
import be.LORVAFEN.typeimplementations.NameIdentifier;

@InitialPresentation(initialPresentationClass = CollectRelvarStatisticsPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true, descriptionLocalizationKey = "CollectRelvarStatistics.Text")
public class CollectRelvarStatistics extends LorvaFenWebClientFunction {

	/**
	 * Initialize this presentation function by setting the server and monitor port
	 * presentation values.
	 *
	 * @throws ASPLException Exceptions are thrown by get/setPresentationValues and service methods
	 */
    public void doInitialLogic() throws ASPLException {
    		setLorvaFenServerMonitorPortPresentationValues();
    }

	/**
	 * Execute the presentation logic for this presentation function.
	 *
	 * @throws ASPLException Exceptions are thrown by get/setPresentationValues and service methods
	 */
    public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvafenServerMonitor = setLorvaFenServerMonitorPortPresentationValues();
		try  {
			getMonitorConnection(lorvafenServerMonitor.getServerHostName().trim(),lorvafenServerMonitor.getMonitorport())
				.execCommand(
						new ServerStatisticsCommand(NameIdentifier.get(((StringValue) getPresentationValue("RELVARNAME")).getString()))
									, this.getUserData().getUserID(), null, true)
									;
		} catch (DBException e) {
			log(e);
			throw new DBProblem(e);
		}
    }
    
}
