/*
 * Creates a triggered data action from the values entered on
 * TriggeredDataActionsCreatePresentation. doInitialLogic only fills in server and port.
 * doPresentationLogic reads the eight inputs, trimming the text values, builds a
 * TriggeredDataAction and runs its add command in a write transaction on a connection to the
 * session's server. A closed connection becomes a DBProblem, and a server error message becomes an
 * application exception, each logged first. The annotation makes the function end after this
 * single step.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.TriggeredDataAction;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

/**
 * function to create new triggered data actions
 */
@InitialPresentation
(initialPresentationClass = TriggeredDataActionsCreatePresentation.class)
@HelpPresentation
(helpPresentationClass = TriggeredDataActionsCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics
( // leave function on exit
  leaveFunctionOnExit = true,
  /**
   * the key for the presentation function description text
   */
  descriptionLocalizationKey = "TriggeredDataActionsCreate.Text" 
)

public class TriggeredDataActionsCreate extends TriggeredDataActionsWebClientFunction
{

  /**
   * constructor
   */
  public TriggeredDataActionsCreate() 
  {
    super();
  }

  @Override
  public void doInitialLogic() throws ASPLException 
  {
    setLorvaFenServerPortPresentationValues();
  }

  @Override
  @SuppressWarnings("unused") // transaction
  public void doPresentationLogic() throws ASPLException 
  {
    // The returned session supplies the server for the connection below, and the same call also
    // refreshes the SERVER and PORT output fields on this step.
    LorvaFenServerSession lorvaFenServer =
      setLorvaFenServerPortPresentationValues();
    // Each cast must match the field's type in the presentation (StringValue,
    // NumberedEnumerationValue, LogicalValue); trimming turns an all-blank entry into an empty
    // string.
    String dataActionName = ((StringValue)getPresentationValue("DATAACTIONNAME")).getString().trim();    
    String relvarName = ((StringValue)getPresentationValue("RELVARNAME")).getString().trim();        
    int operationType = ((NumberedEnumerationValue)getPresentationValue("OPERATIONTYPE")).getIntegerValue();    
    String targetRelvarName = ((StringValue)getPresentationValue("TARGETRELVARNAME")).getString().trim();            
    int triggeredOperationType = ((NumberedEnumerationValue)getPresentationValue("TRIGGEREDOPERATIONTYPE")).getIntegerValue();   
    boolean distinct = ((LogicalValue)getPresentationValue("ISDISTINCT")).getValue();
    boolean bypassAssignmentConstraintsForTarget = ((LogicalValue)getPresentationValue("BYPASSASSGCONSTRAINTS")).getValue();
    String expression = ((StringValue)getPresentationValue("SP_EXPRESSION")).getString().trim();     
    TriggeredDataAction triggeredDataAction = 
        new TriggeredDataAction(
            dataActionName, relvarName, operationType,
            targetRelvarName, triggeredOperationType, distinct,
            bypassAssignmentConstraintsForTarget, expression);

    // try-with-resources closes the connection on both success and exception.
    try(
        DBConnection dbc = getDBConnection(lorvaFenServer.getServer());)
      {
      // The write transaction is opened with the user's id, an empty string, an empty byte array
      // and DDL capture as set by isDDLCapture. It is passed straight to a call that runs the add
      // command and ends the transaction together.
      DmlCommand.execDmlCommandAndEndTransaction
          (dbc.startTransaction
              (getUserData().getUserID(),
                  /**
                   * transactionWrite
                   */
                  true,
                  "",
                  new byte[0],
                  DDLCapture.getDDLCapture(isDDLCapture())
              ),
           triggeredDataAction.dbAddCommand("TRIGGEREDDATAACTION")
          );
    } catch (ConnectionClosedException e) 
    {
      log(e);
      // Wraps the connection failure in the web client's DBProblem so it reaches the caller as an
      // ASPLException.
      throw new DBProblem(e);
    } catch (ErrorMessageException e) 
    {
      log(e);
      throw getASPLApplicationException(e);
    }
          
  }
}
