/*
 * Asks the server to verify one relvar by name. The initial step only fills SERVER and
 * MONITORPORT, and a submit sends a ServerDBVerifyCommand over the monitor connection instead of
 * the regular database port. Unlike the user functions, it is marked to leave the function on
 * exit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.DBException;
import be.LORVAFEN.client.ServerDBVerifyCommand;
import be.LORVAFEN.typeimplementations.NameIdentifier;

@InitialPresentation
(
	initialPresentationClass=VerifyDBRelvarPresentation.class
)
@OnLinePresentationFunctionCharacteristics
(
    leaveFunctionOnExit=true,
    descriptionLocalizationKey="VerifyDBRelvar.Text"
)
public class VerifyDBRelvar extends LorvaFenWebClientFunction {

	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerMonitorPortPresentationValues();
	}

	public void doPresentationLogic() throws ASPLException {

	    LorvaFenServerSession lorvafenServer = setLorvaFenServerMonitorPortPresentationValues();
	    try {
	    // The host name is trimmed, but the relvar name goes to NameIdentifier.get exactly as
	    // entered.
	    getMonitorConnection(lorvafenServer.getServerHostName().trim(),lorvafenServer.getMonitorport()).
	    	execCommand(new ServerDBVerifyCommand
	    					(
	    						NameIdentifier.get(((StringValue)getPresentationValue("RELVARNAME")).getString())
	    					),
	    					this.getUserData().getUserID(),
	    					null,
	    					true
	    				);
    		}
	            catch (DBException e) {
	                // Any DBException from the command is logged and shown as DBProblem.
	                log(e);
	                throw new DBProblem(e);
	            }	}

}
