/*
 * Lists the virtual relvars on a server, optionally filtered by a name pattern and optionally
 * limited to relvars that reference given relvars. doPresentationLogic builds a relation
 * expression through RelvarProxy calls, runs it in one read-only transaction and stores the rows
 * in RELVARLIST. doInitialLogic and doResumeLogic both lead into that same query.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.RelationProxy;
import be.LORVAFEN.client.RelationValueSelectorFactory;
import be.LORVAFEN.client.RelvarProxy;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.TYPENAMES;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.NotFoundException;
import be.LORVAFEN.util.SnapShotIsolationMode;

@InitialPresentation(initialPresentationClass=be.LORVAFEN.webclient.VirtualRelvarsOverviewPresentation.class)
@HelpPresentation(helpPresentationClass=be.LORVAFEN.webclient.VirtualRelvarsOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "VirtualRelvarsOverview.Text")
public class VirtualRelvarsOverview extends be.LORVAFEN.webclient.VirtualRelvarsWebClientFunction {
    
    @Override
    public void doInitialLogic() throws ASPLException {
        setLorvaFenServerPortPresentationValues();

        // With no filter value on entry the list stays empty. The query runs at once only when a
        // pattern or a referenced name came with the first request.
        if (getPresentationValue(be.LORVAFEN.webclient.VirtualRelvarsOverviewPresentation.NAMEPATTERN) != null
                || getPresentationValue("REFERENCEDRELVARNAME") != null) {
            doPresentationLogic();
        }
    }
    
    @Override
    public void doPresentationLogic() throws ASPLException {
        LorvaFenServerSession lorvaFenServerSession = setLorvaFenServerPortPresentationValues();
        
        // The default source is the virtual relvar catalogue. It is replaced below when referenced
        // relvar names are given.
        RelationProxy relvarProxy = new RelvarProxy(lorvaFenServerSession.getServer(), be.LORVAFEN.client.NAMES.RELVARNAMES.VIRTUALRELVAR_I);
        
        PresentationValue referencedRelvarName = getPresentationValue("REFERENCEDRELVARNAME");
        if (referencedRelvarName != null) {
            LogicalValue includeIndirectReferences = (LogicalValue) (Object) getPresentationValue(VirtualRelvarsOverviewPresentation.INCLUDEINDIRECTREFERENCES);

            try {
                // Ticking indirect references switches the source from the direct references
                // relvar to the dependency graph. MyString.getNames splits the comma-separated
                // input into a one-attribute relation of REFERENCEDRELVARNAME values of type NAME.
                // The join keeps only rows naming those relvars, so input "A,B" keeps rows whose
                // REFERENCEDRELVARNAME is A or B.
                relvarProxy = new RelvarProxy(lorvaFenServerSession.getServer(), includeIndirectReferences != null && includeIndirectReferences.getValue() ? be.LORVAFEN.client.NAMES.RELVARNAMES.VIRTUALRELVARDEPENDENCYGRAPH_I : be.LORVAFEN.client.NAMES.RELVARNAMES.VIRTUALRELVARREFERENCES_I).
                        join(RelationValueSelectorFactory.getUnaryRelationValue(MyString.getNames(((StringValue) referencedRelvarName).getString().trim(), ','), be.LORVAFEN.client.NAMES.ATTRIBUTENAMES.REFERENCEDRELVARNAME_I, TYPENAMES.NAME_I));
            } catch (NotFoundException | InvalidValueException e) {
                log(e);
                throw new ASPLApplicationException(e);
            }            
        }

        StringValue namePattern = (StringValue) getPresentationValue(be.LORVAFEN.webclient.VirtualRelvarsOverviewPresentation.NAMEPATTERN);
        // The pattern is matched against RELVARNAME on top of whichever source was chosen above.
        // The user text goes through BracketParser.meta before it is placed in the expression
        // string.
        if (namePattern != null)
            relvarProxy = relvarProxy.restrict("MATCHES(THE_STRING(RELVARNAME),STRING(" + BracketParser.meta(namePattern.getString()) + "))");

        // try-with-resources closes the connection. The transaction is read-only with snapshot
        // isolation off, and execQueryAndEndTransaction ends it after the single query.
        // ASPLListFactory shapes the rows using the RELVARLIST field definition.
        try (DBConnection dbc = getDBConnection(lorvaFenServerSession.getServer())) {
            setPresentationValue(be.LORVAFEN.webclient.VirtualRelvarsOverviewPresentation.RELVARLIST,
                    ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(be.LORVAFEN.webclient.VirtualRelvarsOverviewPresentation.RELVARLIST),
                            dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF)
                            .execQueryAndEndTransaction(relvarProxy.getHostExpressionEvaluationText()), getUserData(), getUserLocale()));
        } catch (ConnectionClosedException e) {
            log(e);
            // A closed connection becomes DBProblem, while server error messages are converted
            // through getASPLApplicationException.
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            log(e);
            throw getASPLApplicationException(e);
        }
    }
    
    @Override
    public void doResumeLogic() throws ASPLException {
        // Resuming reruns the whole query with the current filter values.
        doPresentationLogic();
    }
        
}
