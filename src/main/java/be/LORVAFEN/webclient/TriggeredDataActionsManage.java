/*
 * Runs a web-client function that finds and edits one triggered data action. It starts on the
 * select presentation, where processSelection queries the selected actions. If exactly one action
 * matches, it switches to the details presentation, fills its fields and stores the action in the
 * function context under "TRIGGEREDDATAACTION"; otherwise it shows the matches as a list. When the
 * details screen is submitted, doPresentationLogic copies the edited fields into that stored
 * action and runs an update in a transaction. The update can only follow a single-match selection,
 * because it needs the stored action.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlUpdateCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.TriggeredDataAction;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = TriggeredDataActionsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = TriggeredDataActionsManageHelpPresentation.class)
public class TriggeredDataActionsManage extends TriggeredDataActionsWebClientFunction {

  /**
   * This becomes true only after an update command executes without an exception;
   * leaveFunctionOnExit returns it, so the function stays open until the update succeeds.
   */
  private boolean leave = false;
  
  /**
   * This method queries the actions selected by the current server session. It then either opens
   * the details screen for a single match or fills the list field.
   */
  private void processSelection() throws be.ASPL.presentationlayer.ASPLException {
    LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
    // Presentation values set
    Relation r = getSelectedActions(lorvaFenServer);
    // r is the relation of selected actions
    if (r.size() == 1) {
      try {
        // Get info for selected action
        TriggeredDataAction selectedAction = DBObjectFactory.getObjectCollection(r, TriggeredDataAction.class).iterator().next();
        // The presentation is replaced before any value is written, so the values below go to the
        // details screen's fields; for the same reason, server and port are written again on the
        // new presentation.
        setPresentation(new TriggeredDataActionsManageDetailsPresentation());
        setLorvaFenServerPortPresentationValues(lorvaFenServer);
        setPresentationValue("DATAACTIONNAME", selectedAction.getDatacAtionName());
        setPresentationValue("RELVARNAME", selectedAction.getRelvarName());
        setPresentationValue("OPERATIONTYPE", selectedAction.getOperationType());
        setPresentationValue("TARGETRELVARNAME", selectedAction.getTargetRelvarName());
        setPresentationValue("TRIGGEREDOPERATIONTYPE", selectedAction.getTriggeredOperationType());
        setPresentationValue("ISDISTINCT", selectedAction.isDistinct());
        setPresentationValue("BYPASSASSGCONSTRAINTS", selectedAction.isBypassAssignmentConstraints());
        setPresentationValue("SP_EXPRESSION", selectedAction.getExpressionText());
        // Later, the details submit reads this object back and updates it in place, so the update
        // starts from the stored state.
        saveInFunctionContext("TRIGGEREDDATAACTION", selectedAction);
      } catch (ConstructorMissingException e) {
        log(e);
        throw new IllDefinedDBInterfaceClassException(e);
      } catch (SettersMissingException e) {
        log(e);
        throw new IllDefinedDBInterfaceClassException(e);
      } catch (ClassDoesNotImplementDBObjectException e) {
        log(e);
        throw new IllDefinedDBInterfaceClassException(e);
      }
    } else {
      // With zero or several matches, the relation is shown in the TRIGGEREDDATAACTIONS field of
      // the select presentation, formatted for the user's locale.
      Locale locale = getUserLocale();
      setPresentationValue("TRIGGEREDDATAACTIONS", be.ASPL.presentationlayer.ASPLListFactory
          .getASPLListValue(getPresentation().getPresentationField("TRIGGEREDDATAACTIONS"), r, getUserData(), locale));
    }
  }
  
  @Override
  public void doInitialLogic() throws be.ASPL.presentationlayer.ASPLException {
    setLorvaFenServerPortPresentationValues();
    if (getPresentationValue("DATAACTIONNAME") != null 
        || getPresentationValue("RELVARNAME") != null
        || getPresentationValue("TARGETRELVARNAME") != null) {
      processSelection();
    }
  }
  
  @Override
  public void doPresentationLogic() throws be.ASPL.presentationlayer.ASPLException {
    // The current presentation decides the branch: the select screen runs the query, and any other
    // screen, which here is the details one, is treated as an edit submit.
    if (getPresentation() instanceof TriggeredDataActionsSelectPresentation) {
      processSelection();
    } else {
      LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
      // Get triggered data action
      TriggeredDataAction action = (TriggeredDataAction) getFromFunctionContextMandatory("TRIGGEREDDATAACTION");
      // Set updated fields
      action.setDatacAtionName(((StringValue)getPresentationValue("DATAACTIONNAME")).getString());
      action.setBypassAssignmentConstraints(((LogicalValue)getPresentationValue("BYPASSASSGCONSTRAINTS")).getValue());
      action.setDistinct(((LogicalValue)getPresentationValue("ISDISTINCT")).getValue());
      // Both operation types are stored as the integer values of their numbered enumeration.
      action.setOperationType(((NumberedEnumerationValue)getPresentationValue("OPERATIONTYPE")).getIntegerValue());
      action.setTriggeredOperationType(((NumberedEnumerationValue)getPresentationValue("TRIGGEREDOPERATIONTYPE")).getIntegerValue());
      action.setTargetRelvarName(((StringValue)getPresentationValue("TARGETRELVARNAME")).getString());
      action.setRelvarName(((StringValue)getPresentationValue("RELVARNAME")).getString());
      action.setExpressionText(((StringValue)getPresentationValue("SP_EXPRESSION")).getString());
      try {
        // The command updates the TRIGGEREDDATAACTION relvar from the action's current attribute
        // values.
        DmlUpdateCommand updateCommand = action.dbUpdateCommand("TRIGGEREDDATAACTION");
        try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
          // The transaction is started for the current user, with DDL capture following
          // isDDLCapture(); try-with-resources closes the connection afterwards.
          DmlCommand.execDmlCommand(dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())), updateCommand);
          // This is reached only if execDmlCommand returns normally, so a failed update keeps the
          // user on the details screen.
          leave = true;
        }
      } catch (NoUpdatesException e) {
        // Ignored
      } catch (ConnectionClosedException e) {
        log(e);
        // A closed connection is logged and reported as DBProblem.
        throw new DBProblem(e);
      } catch (ErrorMessageException e) {
        log(e);
        // A server error message is logged and turned into an application exception that can be
        // shown to the user.
        throw getASPLApplicationException(e);
      }
    }
  }
  
  @Override
  public String getPresentationFunctionDescription() {
    // The description text is looked up under the key TriggeredDataActionsManage.Text for the
    // user's locale.
    return I18N.getString(getUserData().getLocale(), "TriggeredDataActionsManage.Text");
  }
  
  @Override
  public boolean leaveFunctionOnExit() {
    return leave;
  }
  
}
