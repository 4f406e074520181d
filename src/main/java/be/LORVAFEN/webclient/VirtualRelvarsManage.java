/*
 * Shows and edits one virtual relvar. Once a relvar is chosen on the select page, or given by
 * RELVARNAME on entry, processSelectedVirtualRelvar loads it. It switches to
 * VirtualRelvarsManageDetailsPresentation and fills the name, the expression and three lists from
 * the INFO relation in the function context. It then stores the relvar under VIRTUALRELVAR. A
 * later submit copies the edited name and expression into that stored relvar, runs one update in
 * its own transaction, and redraws the details page.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.VirtualRelvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = VirtualRelvarsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = VirtualRelvarsManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "VirtualRelvarsManage.Text")
public class VirtualRelvarsManage extends VirtualRelvarsWebClientFunction
{
    /**
     * Relation-valued attributes of the INFO tuple; each one fills one list on the details page.
     */
    private static final NameIdentifier
        INFERREDKEYS = NameIdentifier.get("INFERREDKEYS"),
        KEYS = NameIdentifier.get("KEYS"),
        NONSCALARHEADING = NameIdentifier.get("NONSCALARHEADING");
    /**
     * Needs an INFO relation with at least one tuple in the function context, and only the first
     * tuple the iterator returns is used. Server and port are set again after setPresentation
     * because the details page is a new object with its own SERVER and PORT fields.
     */
    private void processSelectedVirtualRelvar() throws ASPLException
    {
        final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        final String relvarName = ((StringValue)getPresentationValue("RELVARNAME")).getString();
        final VirtualRelvar virtualRelvar = getVirtualRelvar(relvarName);
        setPresentation(new VirtualRelvarsManageDetailsPresentation());
        setLorvaFenServerPortPresentationValues(lorvafenServer);
        setPresentationValue("RELVARNAME", relvarName);
        setPresentationValue("SP_EXPRESSION", virtualRelvar.getExpressionText());
        final Tuple tuple = (Tuple)((Relation)getFromFunctionContextMandatory("INFO")).iterator().next();
        final Locale locale = getUserLocale();
        // Each list value is built against the matching field definition of the current page, so
        // setPresentation has to come before these three calls.
        setPresentationValue(VirtualRelvarsManageDetailsPresentation.KEYLIST, ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(VirtualRelvarsManageDetailsPresentation.KEYLIST), tuple.rvaValue(KEYS), getUserData(), locale));
        setPresentationValue(VirtualRelvarsManageDetailsPresentation.INFERREDKEYLIST, ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(VirtualRelvarsManageDetailsPresentation.INFERREDKEYLIST), tuple.rvaValue(INFERREDKEYS), getUserData(), locale));
        setPresentationValue(VirtualRelvarsManageDetailsPresentation.ATTRIBUTELIST, ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(VirtualRelvarsManageDetailsPresentation.ATTRIBUTELIST), tuple.rvaValue(NONSCALARHEADING), getUserData(), locale));
        // Saved after the page is filled, so the submit pass edits the relvar that was just
        // displayed.
        saveInFunctionContext("VIRTUALRELVAR", virtualRelvar);
    }

    public void doInitialLogic() throws ASPLException
    {
        setLorvaFenServerPortPresentationValues();
        if(getPresentationValue("RELVARNAME") != null)
        {
            processSelectedVirtualRelvar();
        }
    }

    public void doPresentationLogic() throws ASPLException
    {
        // A select page means a relvar was just chosen; any other page means the details form was
        // submitted.
        if(getPresentation() instanceof VirtualRelvarsSelectPresentation)
        {
            processSelectedVirtualRelvar();
        }
        else
        {
            final VirtualRelvar virtualRelvar = (VirtualRelvar)getFromFunctionContextMandatory("VIRTUALRELVAR");
            // The stored relvar is changed in place before the update command is built, so the
            // command sees the edited expression and name. Only the expression is trimmed.
            virtualRelvar.setExpressionText(((StringValue)getPresentationValue("SP_EXPRESSION")).getString().trim());
            virtualRelvar.setRelvarName(((StringValue)getPresentationValue("RELVARNAME")).getString());
            try
            {
                // Any NoUpdatesException raised inside this outer try, whether from building the
                // command or from running it, ends here, and the page is left without a reload.
                final DmlUpdateCommand updateCommand = new DmlUpdateCommand("VIRTUALRELVAR", virtualRelvar);
                final DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer());
                try
                {
                    DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(), true, "", "".getBytes(), DDLCapture.getDDLCapture(isDDLCapture())),
                                                               updateCommand);
                    // Rereads the relvar by the submitted RELVARNAME and redraws the details page
                    // after a successful update.
                    processSelectedVirtualRelvar();
                } 
                catch (ConnectionClosedException e)
                {
                    // Both failures are logged, then rethrown: a closed connection as DBProblem
                    // and a server error message as an application exception. Neither is caught by
                    // the NoUpdatesException handler.
                    log(e);
                    throw new DBProblem(e);
                }
                catch (ErrorMessageException e)
                {
                    log(e);
                    throw getASPLApplicationException(e);
                }
            }
            catch (NoUpdatesException e)
            {
                // there are no updates -> do nothing
            }

        }
    }
}
