/*
 * Shows the current LUWs by running the monitor command "LUWS" and turning its result into the
 * LUWLIST list field. The same logic runs on entry and on every presentation pass, so each pass
 * fetches a fresh result.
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
 * Application shell, shows snapshot of current LUWs
 */

@InitialPresentation(initialPresentationClass=LUWPoolOverviewPresentation.class)
@HelpPresentation(helpPresentationClass=LUWPoolOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false,descriptionLocalizationKey="LUWPoolOverview.Text")
public class LUWPoolOverview extends MonitorWebClientFunction {

    public void doInitialLogic() throws ASPLException {

      // The list is loaded as soon as the function opens.
      doPresentationLogic();

    }

    /**
     * Fills SERVER and MONITORPORT, then queries the monitor for the LUW list.
     */
    public void doPresentationLogic() throws ASPLException {

      LorvaFenServerSession lorvafenServer=setLorvaFenServerMonitorPortPresentationValues();

      try {
        Locale locale=getUserLocale();
        // The LUWS result is converted into list rows using the LUWLIST field definition of the
        // current presentation and the user's locale.
        setPresentationValue(
          "LUWLIST",
          ASPLListFactory.getASPLListValue(
            getPresentation().getPresentationField("LUWLIST"),
            getMonitorConnection(
              lorvafenServer.getServerHostName()
            , lorvafenServer.getMonitorport()
            ).execCommand("LUWS",getUserData().getUserID(),null,true),
            getUserData(),
            locale));
      } catch (DBException e) {
        // Monitor failures are logged and reported as DBProblem.
        log(e);
        throw(new DBProblem(e));
      }

    } // doPresentationLogic

} // LUWPoolOverview
