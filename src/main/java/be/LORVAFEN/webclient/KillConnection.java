/*
 * Sends a KILLCONNECTION command for the value in the CONNECTIONID field over the server's monitor
 * connection. Entering the function runs the command at once, because doInitialLogic delegates to
 * doPresentationLogic.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.DBException;

/**
 * Application shell for killing client connections
 */

@InitialPresentation(initialPresentationClass=KillConnectionPresentation.class)
@HelpPresentation(helpPresentationClass=KillConnectionHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true,descriptionLocalizationKey="KillConnection.Text")
public class KillConnection extends MonitorWebClientFunction {


  public void doInitialLogic() throws ASPLException {

   // The command is sent on entry with no separate confirmation step.
   doPresentationLogic();
   
  }

  public void doPresentationLogic() throws ASPLException {

    // Fills SERVER and MONITORPORT and returns the session that supplies the monitor host and
    // port.
    LorvaFenServerSession lorvafenServer=setLorvaFenServerMonitorPortPresentationValues();

    try {
      // A CONNECTIONID of "17" produces the command "KILLCONNECTION CONNECTIONID(17)". The value
      // is inserted as given, without trimming.
      getMonitorConnection(
        lorvafenServer.getServerHostName(),lorvafenServer.getMonitorport())
      .execCommand(
        new StringBuilder("KILLCONNECTION CONNECTIONID(")
          .append(((StringValue)getPresentationValue("CONNECTIONID")).getString())
          .append(")")
          .toString(),
        getUserData().getUserID(),
        null,
        true);
      return;
    } catch (DBException e) {
      // Monitor failures are logged and reported as DBProblem.
      log(e);
      throw(new DBProblem(e));
    }

  } // doPresentationLogic

} // KillConnection
