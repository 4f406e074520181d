/*
 * Web client function that deletes one assignment constraint check in two steps. It starts on the
 * select presentation. Once ERRORCODE, RELVARNAME and OPERATIONTYPE are known, either on entry or
 * from the select form, it looks the check up on the server, shows it on a confirm presentation
 * and stores it in the function context. The next submission runs a delete command for the stored
 * check. It then sets the leave flag, which leaveFunctionOnExit reports.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.AssignmentConstraintCheck;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass=AssignmentConstraintChecksSelectPresentation.class)
public class AssignmentConstraintChecksDelete 
extends AssignmentConstraintChecksWebClientFunction 
{

   /**
    * This name is compared case-insensitively with the current presentation's name to choose
    * between processing a selection and performing the delete.
    */
   private static final String  ASSIGNMENTCONSTRAINTCHECKSSELECT  = "AssignmentConstraintChecksSelect";
   
   /**
    * Starts false and becomes true only after the delete command returns without an exception.
    */
   private boolean leave = false;

   /**
    * Looks up the check from the entered key values and switches to the confirm presentation, then
    * copies the found values into it. When no check matches, the lookup throws
    * AssignmentConstraintCheckNotFoundException.
    */
   private void processSelectedAssignmentConstraintCheck() throws ASPLException 
   {
      LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
      
      AssignmentConstraintCheck assignmentConstraintCheck = getAssignmentConstraintCheck(lorvafenServer);
      
      setPresentation(new AssignmentConstraintChecksDeleteConfirmPresentation());

      // Called after setPresentation so that server and port are set on the confirm presentation.
      setLorvaFenServerPortPresentationValues(lorvafenServer);

      setPresentationValue("ERRORCODE", assignmentConstraintCheck.getErrorCode());
      setPresentationValue("RELVARNAME", assignmentConstraintCheck.getRelvarName());
      setPresentationValue("OPERATIONTYPE", assignmentConstraintCheck.getOperationType());

      // The confirm step deletes this stored object, so the delete uses the values read from the
      // server.
      saveInFunctionContext("ASSIGNMENTCONSTRAINTCHECK", assignmentConstraintCheck);
   }


   public void doInitialLogic() throws ASPLException 
   {
      setLorvaFenServerPortPresentationValues();
      
      // When all three key fields are already set on entry, the lookup and confirmation happen at
      // once. Otherwise the select form is shown first.
      if (    getPresentationValue("ERRORCODE") != null
              && getPresentationValue("RELVARNAME") != null
              && getPresentationValue("OPERATIONTYPE") != null)
      {
         processSelectedAssignmentConstraintCheck();
      }

   }


   @Override
   public void doPresentationLogic()
         throws ASPLException 
   {
      if(getPresentation().getName().equalsIgnoreCase(ASSIGNMENTCONSTRAINTCHECKSSELECT))
      {
         processSelectedAssignmentConstraintCheck();
      }
      else
      {
         DBConnection   connection  = null;
   
         try 
         {
            connection  = getDBConnection(setLorvaFenServerPortPresentationValues().getServer());

            // The check saved by processSelectedAssignmentConstraintCheck is retrieved, and its
            // delete command runs in one transaction.
            DmlCommand.execDmlCommandAndEndTransaction(connection.startTransaction(getUserData().getUserID(),
                                                                                   true, "", 
                                                                                   new byte[0], DDLCapture.getDDLCapture(isDDLCapture())), 
                                                       ((AssignmentConstraintCheck)getFromFunctionContextMandatory("ASSIGNMENTCONSTRAINTCHECK")).dbDeleteCommand("ASSIGNMENTCONSTRAINTCHECK"));
            leave = true;
         } 
         catch (ConnectionClosedException e) 
         {
            log(e);
            throw new DBProblem(e);
         } 
         catch (ErrorMessageException e) 
         {
            log(e);
            throw getASPLApplicationException(e);
         } 
         finally 
         {
            // The connection is closed on success and on every exception, once it was obtained.
            if(connection != null) 
            {
               connection.close(); 
            } 
         }
      }
   }


   @Override
   public String getPresentationFunctionDescription() 
   {
      // Localized from the key AssignmentConstraintChecksDelete.Text in the user's locale.
      return I18N.getString(getUserLocale(),"AssignmentConstraintChecksDelete.Text");
   }



   /**
    * Keeps the function open through the select and confirm steps, and leaves only after a
    * successful delete.
    */
   @Override
   public boolean leaveFunctionOnExit() 
   {
      return leave;
   }

}
