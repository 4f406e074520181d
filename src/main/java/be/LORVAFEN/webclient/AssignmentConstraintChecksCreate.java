/*
 * Web client function that adds one assignment constraint check on a LorvaFen server, using values
 * entered on its create presentation. doInitialLogic fills the server and port fields.
 * doPresentationLogic then opens a connection and starts a transaction. It runs an add command
 * built from the entered relvar name, operation type and error code, and closes the connection. A
 * lost connection becomes a DBProblem, and a server error message becomes an application
 * exception. The annotations start the function on AssignmentConstraintChecksCreatePresentation
 * and leave it on exit.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.AssignmentConstraintCheck;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass=AssignmentConstraintChecksCreatePresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true, 
descriptionLocalizationKey = "AssignmentConstraintChecksCreate.Text")
public class AssignmentConstraintChecksCreate extends AssignmentConstraintChecksWebClientFunction 
{
 
   public void doInitialLogic() throws ASPLException                                                                        
   {                                                                                                       
      setLorvaFenServerPortPresentationValues();                                                                           
   }


   @Override
   public void doPresentationLogic()
         throws ASPLException 
   {
      try 
      {
         // Starts as null so the finally block closes only a connection that getDBConnection
         // actually returned.
         DBConnection   connection  = null;
         try 
         {
            // The session returned by setLorvaFenServerPortPresentationValues supplies the server
            // to connect to.
            connection  = getDBConnection(setLorvaFenServerPortPresentationValues().getServer());

            // The transaction gets the user's ID, an empty string, an empty byte array and a DDL
            // capture setting from isDDLCapture(). Each field is read by name and cast to its
            // value type. OPERATIONTYPE is cast through Object so the compiler accepts the cast to
            // NumberedEnumerationValue.
            DmlCommand.execDmlCommandAndEndTransaction(connection.startTransaction(getUserData().getUserID(),
                                                                                   true, "", 
                                                                                   new byte[0], DDLCapture.getDDLCapture(isDDLCapture())), 
                                                       new AssignmentConstraintCheck(((StringValue)getPresentationValue("RELVARNAME")).getString(), 
                                                                                     ((NumberedEnumerationValue)(Object)getPresentationValue("OPERATIONTYPE")).getIntegerValue(),
                                                                                     ((LongIntegerValue)getPresentationValue("ERRORCODE")).getLonginteger()
                                                                                     ).dbAddCommand("ASSIGNMENTCONSTRAINTCHECK"));
         } 
         finally 
         {
            // Closed even when the add command throws, provided the connection was obtained.
            if(connection != null) 
            {
               connection.close(); 
            }
         }
      } 
      catch (ConnectionClosedException e) 
      {
         log(e);
         // The client exception is wrapped so callers only see presentation-layer exceptions.
         throw new DBProblem(e);
      } 
      catch (ErrorMessageException e) 
      {
         log(e);
         // The server error message is converted through getASPLApplicationException so it can be
         // shown to the user.
         throw getASPLApplicationException(e);
      } 
   }

}
