/*
 * Lists triggered data actions that match the criteria entered on the overview presentation.
 * doPresentationLogic starts from the expression TRIGGEREDDATAACTION and wraps it in one RESTRICT
 * or SEMIJOIN for each criterion that is set: operation type, relvar name or pattern, triggered
 * operation type, target relvar name or pattern, the distinct flag and the bypass flag. It then
 * runs the finished text in a read-only transaction and puts the result in
 * TRIGGEREDDATAACTIONSLIST. doInitialLogic runs the query at once when a name field is prefilled,
 * and doResumeLogic runs it again so the list is current on return.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.RelationValueSelectorFactory;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.SnapShotIsolationMode;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = TriggeredDataActionsOverviewPresentation.class)
@HelpPresentation(helpPresentationClass = TriggeredDataActionsOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "TriggeredDataActionsOverview.Text")
public class TriggeredDataActionsOverview extends TriggeredDataActionsWebClientFunction {

  @Override
  public void doInitialLogic() throws be.ASPL.presentationlayer.ASPLException {
    // Only a prefilled RELVARNAME or TARGETRELVARNAME starts the query automatically; a prefilled
    // pattern alone does not.
    setLorvaFenServerPortPresentationValues();
    if (getPresentationValue("RELVARNAME") != null || getPresentationValue("TARGETRELVARNAME") != null) {
      doPresentationLogic();
    }
  }
  
  @Override
  public void doPresentationLogic() throws be.ASPL.presentationlayer.ASPLException {
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    // Each filter below wraps the expression built so far, so every criterion narrows the previous
    // result. With no criteria set, the query returns the whole relvar.
    String triggeredDataActionsExpression = "TRIGGEREDDATAACTION";
    // The operation type is applied only when its checkbox is ticked, and also skipped if no value
    // was entered.
    if (((LogicalValue)getPresentationValue("SELECTBYOPERATIONTYPE")).getValue()) {

      NumberedEnumerationValue wv_operationType =
          (NumberedEnumerationValue)getPresentationValue("OPERATIONTYPE");
      
      if (wv_operationType != null) {
        // For example, operation type 2 gives
        // RESTRICT(TRIGGEREDDATAACTION,EQ(OPERATIONTYPE,INT(2))).
        triggeredDataActionsExpression =
            new StringBuilder("RESTRICT(").
                append(triggeredDataActionsExpression).
                append(",EQ(").
                append("OPERATIONTYPE").
                append(",INT(").
                append(wv_operationType.getIntegerValue()).
                append(")))").
            toString();
      } 
    }
    // Handle names and name pattern
    StringValue wv_relvarName =
        (StringValue)getPresentationValue("RELVARNAME");
    
    StringValue wv_relvarNamePattern =
        (StringValue)getPresentationValue("RELVARNAMEPATTERN");
    
    // A name and a pattern for the same attribute are mutually exclusive; supplying both throws
    // BothNameAndPatternNotAllowedException before any query runs.
    if (wv_relvarName != null) {
      if (wv_relvarNamePattern != null) {
        throw new BothNameAndPatternNotAllowedException();
      } else {
        // The comma-separated names are split by MyString.getNames and turned into relation-value
        // text by RelationValueSelectorFactory, with RELVARNAME and NAME as its other arguments.
        // The semijoin then keeps only the actions that match that relation.
        triggeredDataActionsExpression =
            new StringBuilder("SEMIJOIN(").
                append(triggeredDataActionsExpression).
                append(",").
                append
                (RelationValueSelectorFactory.
                    getUnaryRelationValueSelectorExpressionText
                      (MyString.getNames(wv_relvarName.getString(),','),
                          "RELVARNAME",
                          "NAME")).
                append(")").
                toString();
      }
    } else {
      if (wv_relvarNamePattern !=null) {
        // The pattern is trimmed and upper-cased before BracketParser.meta processes it; for
        // example, " emp* " becomes EMP* first. MATCHES then tests the string form of RELVARNAME
        // against it.
        triggeredDataActionsExpression =
            new StringBuilder("RESTRICT(").
                append(triggeredDataActionsExpression).
                append(",MATCHES(THE_STRING(").
                append("RELVARNAME").
                append("),STRING(").
                append(BracketParser.
                    meta(wv_relvarNamePattern.getString().trim().toUpperCase())).
                append(")))").
            toString();
      }
    }
    // The triggered operation type follows the same checkbox-and-null rule as the operation type
    // above.
    if (((LogicalValue)getPresentationValue("SELECTBYTRIGGEREDOPERATIONTYPE")).getValue()) {

      NumberedEnumerationValue wv_triggeredOperationType =
          (NumberedEnumerationValue)getPresentationValue("TRIGGEREDOPERATIONTYPE");
      
      if (wv_triggeredOperationType != null) {
        triggeredDataActionsExpression =
            new StringBuilder("RESTRICT(").
                append(triggeredDataActionsExpression).
                append(",EQ(").
                append("TRIGGEREDOPERATIONTYPE").
                append(",INT(").
                append(wv_triggeredOperationType.getIntegerValue()).
                append(")))").
            toString();
      }
    }
    
    StringValue wv_targetRelvarName =
        (StringValue)getPresentationValue("TARGETRELVARNAME");
    
    StringValue wv_targetRelvarNamePattern =
        (StringValue)getPresentationValue("TARGETRELVARNAMEPATTERN");
    
    // The target relvar name and its pattern follow the same exclusive rule and the same building
    // steps as the relvar name.
    if (wv_targetRelvarName != null) {
      if (wv_targetRelvarNamePattern != null) {
        throw new BothNameAndPatternNotAllowedException();
      } else {
        triggeredDataActionsExpression =
            new StringBuilder("SEMIJOIN(").
                append(triggeredDataActionsExpression).
                append(",").
                append
                (RelationValueSelectorFactory.
                    getUnaryRelationValueSelectorExpressionText
                    (MyString.getNames(wv_targetRelvarName.getString(),','),
                        "TARGETRELVARNAME",
                        "NAME")).
                append(")").
                toString();
      }
    } else {
      if (wv_targetRelvarNamePattern !=null) {
        triggeredDataActionsExpression =
            new StringBuilder("RESTRICT(").
                append(triggeredDataActionsExpression).
                append(",MATCHES(THE_STRING(").
                append("TARGETRELVARNAME").
                append("),STRING(").
                append(BracketParser.
                    meta(wv_targetRelvarNamePattern.getString().trim().toUpperCase())).
                append(")))").
            toString();
      }
    }

    // Appending a boolean writes true or false, so a ticked SELECTBYISDISTINCT with ISDISTINCT
    // unticked adds EQ(ISDISTINCT,BOOLEAN(false)).
    if (((LogicalValue)getPresentationValue("SELECTBYISDISTINCT")).getValue()) {
      triggeredDataActionsExpression =
          new StringBuilder("RESTRICT(").
              append(triggeredDataActionsExpression).
              append(",EQ(").
              append("ISDISTINCT").
              append(",BOOLEAN(").
              append(((LogicalValue)getPresentationValue("ISDISTINCT")).getValue()).
              append(")))").
          toString();
    }
    // The bypass flag is filtered the same way, only when its own checkbox is ticked.
    if (((LogicalValue)getPresentationValue("SELECTBYBYPASSASSGCONSTRAINTS")).getValue()) {
      triggeredDataActionsExpression =
          new StringBuilder("RESTRICT(").
              append(triggeredDataActionsExpression).
              append(",EQ(").
              append("BYPASSASSGCONSTRAINTS").
              append(",BOOLEAN(").
              append(((LogicalValue)getPresentationValue("BYPASSASSGCONSTRAINTS")).getValue()).
              append(")))").
          toString();
    }
    try {
      try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
        Locale locale = getUserLocale();
        // The query runs in a READONLY transaction with snapshot isolation OFF.
        // execQueryAndEndTransaction also ends the transaction, and try-with-resources then closes
        // the connection.
        setPresentationValue("TRIGGEREDDATAACTIONSLIST", be.ASPL.presentationlayer.ASPLListFactory
            .getASPLListValue(getPresentation().getPresentationField("TRIGGEREDDATAACTIONSLIST"), dbc
                .startTransaction(getUserData().getUserID(), true, "", new byte[0], true,
                    TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()),
                    SnapShotIsolationMode.OFF).execQueryAndEndTransaction(triggeredDataActionsExpression),
                getUserData(), locale));
      }
    } catch (ConnectionClosedException e) {
      log(e);
      // A closed connection is logged and reported as DBProblem.
      throw new DBProblem(e);
    } catch (ErrorMessageException e) {
      log(e);
      // A server error message, for example from a malformed pattern, is logged and turned into an
      // application exception.
      throw getASPLApplicationException(e);
    }
  }
  
  @Override
  public void doResumeLogic() throws be.ASPL.presentationlayer.ASPLException {
    // The query is rebuilt from the current field values on resume, so the list reflects changes
    // made elsewhere.
    doPresentationLogic();
  }
  
}
