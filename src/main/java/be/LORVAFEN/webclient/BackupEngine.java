/*
 * Runs a backup on the engine through its monitor port. Both phases fill the server and
 * monitor-port fields. On submit, the returned session supplies the trimmed host name and the
 * monitor port for a BACKUP command sent as the current user.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.LORVAFEN.client.DBException;

/**
 * on-line presentation for backup engine function.
 * 
 *
 */
@InitialPresentation(initialPresentationClass = BackupEnginePresentation.class)
@HelpPresentation(helpPresentationClass = BackupEngineHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true,
descriptionLocalizationKey = "BackupEngine.Text"
)
public class BackupEngine extends MonitorWebClientFunction
{

    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerMonitorPortPresentationValues();
    }

    public void doPresentationLogic() throws ASPLException
    {
        LorvaFenServerSession p = setLorvaFenServerMonitorPortPresentationValues();
        try
        {
            getMonitorConnection(p.getServerHostName().trim(), p.getMonitorport())
                    .execCommand("BACKUP", getUserData().getUserID(), null, true);
        }
        catch(DBException e)
        {
            // Monitor failures are logged and rethrown as DBProblem, the same wrapping the other
            // functions use for a closed connection.
            log(e);
            throw new DBProblem(e);
        }
    }
}
