package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.TriggeredDataAction;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

/**
 * TriggeredDataActions delete function
 */
@InitialPresentation
(initialPresentationClass = TriggeredDataActionsSelectPresentation.class)
@HelpPresentation
(helpPresentationClass = TriggeredDataActionsDeleteHelpPresentation.class)
public class TriggeredDataActionsDelete extends TriggeredDataActionsWebClientFunction
{


  /**
   * if true leave on exit
   */
  private boolean leave = false;
  
  
  /**
   * common logic for processing outcome of SelectPresentation
   * 
   * @throws ASPLException
   * standard
   */
  private void processSelection() throws ASPLException
  {
    // Server and port are shown on the current presentation and copied again below if the
    // presentation changes.
    LorvaFenServerSession lorvaFenServer =
      setLorvaFenServerPortPresentationValues();

    Relation r = 
      getSelectedActions
        (lorvaFenServer);

    // Only exactly one row goes straight to confirmation. Zero or several rows fill the selection
    // list, so an empty result shows an empty list and stays on the select presentation.
    if (r.size() == 1) // only one row
    { // if exactly one trigger is found directly ask for delete confirmation
      try 
      {
        // next() relies on the size check above for an element. The presentation is switched
        // before any value is set, so the values land in the confirmation presentation, not the
        // select one.
        TriggeredDataAction selectedAction = 
            (TriggeredDataAction)
                DBObjectFactory.getObjectCollection
                    (r,
                        /**
                         * class singleton instances are to be put into
                         */
                        TriggeredDataAction.class
                        ).iterator().next();

        // next presentation is the delete confirmation presentation; we
        // have to explicitly address it
        setPresentation(new TriggeredDataActionsDeleteConfirmPresentation());

        // copy the port and server
        setLorvaFenServerPortPresentationValues
          (// copy server and port
           lorvaFenServer);
  
        // set the presentation fields
        setPresentationValue
            ("DATAACTIONNAME",
                selectedAction.getDatacAtionName());
        // Every key set here must be a field of TriggeredDataActionsDeleteConfirmPresentation.
        setPresentationValue
        ("RELVARNAME",
              selectedAction.getRelvarName());
        setPresentationValue
        ("OPERATIONTYPE",
              selectedAction.getOperationType());
        setPresentationValue
        ("TARGETRELVARNAME",
              selectedAction.getTargetRelvarName());
        setPresentationValue
        ("TRIGGEREDOPERATIONTYPE",
              selectedAction.getTriggeredOperationType());
        setPresentationValue
        ("ISDISTINCT",
              selectedAction.isDistinct());
        setPresentationValue
        ("BYPASSASSGCONSTRAINTS",
               selectedAction.isBypassAssignmentConstraints());

        setPresentationValue
        ("SP_EXPRESSION",
              selectedAction.getExpressionText());

           // save for next presentation
           saveInFunctionContext
              ("TRIGGEREDDATAACTION", 
                  selectedAction
                  );
        } catch (ConstructorMissingException e) 
        {
          // All three failures mean TriggeredDataAction cannot be built from a row, and all are
          // reported as the same exception.
          log(e);
          throw new IllDefinedDBInterfaceClassException(e);
        } catch (SettersMissingException e) 
        {
          log(e);
          throw new IllDefinedDBInterfaceClassException(e);
        } catch (ClassDoesNotImplementDBObjectException e) 
        {
          log(e);
          throw new IllDefinedDBInterfaceClassException(e);
        } 
        
      } 
    else 
    { // list multiple triggers found: set selection result list 
      // into presentation
      // to select one
      Locale locale = getUserLocale();
      // here we really have to use setPresentationValue because we are still
      // on the same presentation
      setPresentationValue
        ("TRIGGEREDDATAACTIONS", 
            ASPLListFactory.getASPLListValue
                (getPresentation().getPresentationField
                    ("TRIGGEREDDATAACTIONS"),
                    r,
                    /**
                     * userdata obtained from presentation
                     */
                    getUserData(),
                    /**
                     * userLocale
                     */
                    locale
                    ) 
            );
    }

  }

  /**
   * get initial data to select triggered data actions from, which is 
   * possibly prefilled to skip selection
   */
  @Override
  public void doInitialLogic() throws ASPLException
  {
    // Any one of the three prefilled keys is enough to run the selection at once; with none, the
    // select form is shown empty.
    setLorvaFenServerPortPresentationValues();

    // check for default
    if (
        getPresentationValue("DATAACTIONNAME") != null ||
        getPresentationValue("RELVARNAME") != null ||
        getPresentationValue("TARGETRELVARNAME") != null
        ) 
    { // default is requested from basedata
      processSelection();
    }
  }

  // The select presentation means search criteria were submitted; any other presentation is the
  // confirmation.
  @SuppressWarnings("unused") // transaction
  @Override
  public void doPresentationLogic() throws ASPLException
  {
    if (getPresentation()
          instanceof 
           TriggeredDataActionsSelectPresentation) 
    {
      processSelection();
    } else
    {
     // delete the database object and its attributes
      try(
          DBConnection dbc =
            getDBConnection
              (setLorvaFenServerPortPresentationValues
                 ().getServer());)
      {

        // Deletes the object saved under TRIGGEREDDATAACTION by processSelection, so this branch
        // requires that a single match was confirmed earlier.
        DmlCommand.execDmlCommand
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
           ((TriggeredDataAction)getFromFunctionContextMandatory
                (/**
                  * key under which the existing 
                  * TriggeredDataAction object is stored
                  */
                 "TRIGGEREDDATAACTION"
                 )
             ).dbDeleteCommand("TRIGGEREDDATAACTION")
          );
        // leave function on next exit
        leave = true;
      } catch (ConnectionClosedException e) 
      {
        // Each failure is logged first. leave stays false, so the user remains in the function
        // after a failed delete.
        log(e);
        throw new DBProblem(e);
      } catch (ErrorMessageException e) 
      {
        log(e);
        throw getASPLApplicationException(e);
      }  
    }
  }

  @Override
  public String getPresentationFunctionDescription() 
  {
    // The description is resolved in the user's own locale.
    return I18N.getString
        (getUserData().getLocale(),
            /**
             * the presentation key
             */
            "TriggeredDataActionsDelete.Text");
  }

  
  @Override
  public boolean leaveFunctionOnExit()
  {
    // False until a delete has succeeded, then true for every later exit.
    return leave;
  }
}
