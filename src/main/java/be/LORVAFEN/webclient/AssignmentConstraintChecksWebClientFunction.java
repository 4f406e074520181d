/*
 * Shared base for the assignment constraint check web functions, providing a lookup of one check
 * by its three key values. getAssignmentConstraintCheck reads ERRORCODE, RELVARNAME and
 * OPERATIONTYPE from the current presentation and runs a read-only query on the given server. It
 * then maps the first result to an AssignmentConstraintCheck. An empty result raises
 * AssignmentConstraintCheckNotFoundException. Connection loss, server errors and mapping failures
 * are each logged and rethrown as presentation-layer exceptions. Each call opens its own
 * connection and closes it in a finally block.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.AssignmentConstraintCheck;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

import java.util.Collection;

public abstract class AssignmentConstraintChecksWebClientFunction 
extends LorvaFenWebClientFunction 
{
   static final String ASSIGNMENTCONSTRAINTSSELECT = "AssignmentConstraintsSelect";
   
   /**
    * Final, so subclasses share one lookup. The caller passes the session whose server is queried,
    * as the delete function does with the session from setLorvaFenServerPortPresentationValues.
    */
   final AssignmentConstraintCheck getAssignmentConstraintCheck(LorvaFenServerSession lorvafenServer) throws ASPLApplicationException 
   {      
      long errorCode = ((LongIntegerValue) getPresentationValue("ERRORCODE")).getLonginteger();
      String relvarName = ((StringValue) getPresentationValue("RELVARNAME")).getString();
      // The cast goes through Object so the compiler accepts a cast to NumberedEnumerationValue.
      int operationType = ((NumberedEnumerationValue)(Object)getPresentationValue("OPERATIONTYPE")).getIntegerValue();
      
      try 
      {
         DBConnection   connection  = null;
         try 
         {
            connection  = getDBConnection(lorvafenServer.getServer());
            
            // Restricts ASSIGNMENTCONSTRAINTCHECK to rows equal on all three keys, in a read-only
            // transaction with snapshot isolation off, ended in the same call. For relvar ORDERS,
            // operation type 2 and error code 1001, the query text is
            // RESTRICT(ASSIGNMENTCONSTRAINTCHECK,AND(AND(EQ(RELVARNAME,NAME(ORDERS)),EQ(OPERATIONTYPE,INT(2))),EQ(ERRORCODE,LONG(1001)))).
            Relation                      tuples                      = connection.startTransaction(getUserData().getUserID(), 
                                                                                                   true, "", new byte[0], 
                                                                                                   true, TransactionMode.READONLY,
                                                                                                   DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF).execQueryAndEndTransaction(
                                                                                                      new StringBuilder().append("RESTRICT(ASSIGNMENTCONSTRAINTCHECK,")
                                                                                                                         .append("AND(AND(EQ(RELVARNAME,NAME(").append(relvarName).append(")),EQ(")
                                                                                                                         .append("OPERATIONTYPE").append(",INT(").append(operationType).append("))),EQ(")
                                                                                                                         .append("ERRORCODE").append(",LONG(").append(errorCode).append(")))")
                                                                                                                         .append(")").toString());
            AssignmentConstraintCheck   assignmentConstraintCheck   = null;
            // Fewer than one tuple means nothing matched. The operation type number is turned into
            // its OperationTypeEnum text for the message.
            if(tuples.size() < 1)
            {
               throw new AssignmentConstraintCheckNotFoundException(errorCode, relvarName, new OperationTypeEnum().toString(operationType));
            }
            else
            {
               Collection<?>   objects   = DBObjectFactory.getObjectCollection(tuples, AssignmentConstraintCheck.class);
               // Only the first object that the factory yields is returned.
               assignmentConstraintCheck = (AssignmentConstraintCheck) objects.iterator().next();
            }                                             
            
            return assignmentConstraintCheck;
         } 
         finally 
         {
            // Closed whether the query found a row, found none or threw, provided getDBConnection
            // returned.
            if(connection != null) 
            {
               connection.close(); 
            }
         }
      } 
      catch (ConnectionClosedException e) 
      {
         log(e);
         // A lost connection becomes DBProblem, the same mapping the create and delete functions
         // use.
         throw new DBProblem(e);
      } 
      catch (ErrorMessageException e) 
      {
         log(e);
         // A server error message becomes an application exception through
         // getASPLApplicationException.
         throw getASPLApplicationException(e);
      } 
      catch (ConstructorMissingException e) 
      {
         log(e);
         // The three DBObjectFactory mapping failures are all reported the same way, as
         // IllDefinedDBInterfaceClassException.
         throw new IllDefinedDBInterfaceClassException(e);
      } 
      catch (SettersMissingException e) 
      {
         log(e);
         throw new IllDefinedDBInterfaceClassException(e);
      } 
      catch (ClassDoesNotImplementDBObjectException e) 
      {
         log(e);
         throw new IllDefinedDBInterfaceClassException(e);
      } 
   }
}
