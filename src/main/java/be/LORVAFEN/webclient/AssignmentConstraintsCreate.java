/*
 * Creates an assignment constraint from the values entered on the create form, and can also
 * register default constraint checks worked out from the constraint expression. doInitialLogic
 * only prepares the server and port values. doPresentationLogic opens a connection and starts a
 * transaction, then builds an ordered list of DML commands: the checks first, then any message
 * text, and the constraint itself last. It runs that list as one multiple assignment, which also
 * ends the transaction. Each database or mapping exception is logged and rethrown as a
 * presentation-layer exception.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.AssignmentConstraint;
import be.LORVAFEN.client.jsba.AssignmentConstraintCheck;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.LinkedList;

@InitialPresentation(initialPresentationClass=AssignmentConstraintsCreatePresentation.class)
@HelpPresentation(helpPresentationClass=AssignmentConstraintsCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true, descriptionLocalizationKey="AssignmentConstraintsCreate.Text")
public class AssignmentConstraintsCreate extends AssignmentConstraintsWebClientFunction
{
   @Override
   public void doInitialLogic()throws ASPLException
   {
      this.setLorvaFenServerPortPresentationValues();
   }

   @Override
   public void doPresentationLogic()throws ASPLException
   {
      LorvaFenServerSession lorvafenServer = this.setLorvaFenServerPortPresentationValues();
      // The try-with-resources closes the connection on every path, including when one of the
      // handlers below rethrows.
      try(DBConnection dbc = this.getDBConnection(lorvafenServer.getServer()))
      {
         // The transaction runs under the current user's ID, and its DDL capture is chosen by
         // isDDLCapture.
         DBTransaction t =
            dbc.startTransaction
            (
               this.getUserData().getUserID()
              , true
              , ""
              , new byte[0]
              , DDLCapture.getDDLCapture(this.isDDLCapture())
            );
         StringValue expression = (StringValue)this.getPresentationValue("SP_EXPRESSION");
         // The cast relies on ERRORCODE being declared as a LongIntegerType field in
         // AssignmentConstraintsCreatePresentation.
         long errorCode =
            ((LongIntegerValue)this.getPresentationValue("ERRORCODE")).
                  getLonginteger();
         LinkedList<DmlAssignmentCommand> cmds = new LinkedList<DmlAssignmentCommand>();   
         // The flag's field default is "true", so default checks are created unless the user
         // clears it.
         if (((LogicalValue)this.getPresentationValue(AssignmentConstraintsCreatePresentation.CREATEDEFAULTCONSTRAINTCHECKS)).getValue())
         {
            // The expression text goes through BracketParser.meta before it is embedded in
            // STRING(...). The query joins the expression's INSERTSDELETESINVOCATIONS with a
            // one-tuple relation holding the error code, so every generated check carries the new
            // constraint's code. For example, errorCode 42 puts ERRORCODE(LONG(42)) into the
            // query, and UNGROUP flattens the ASSIGNMENTCONSTRAINTCHECKS results into plain
            // tuples.
            Relation defaultAssignmentConstraintChecksRelation =
               t.execQuery
               (
                  "UNGROUP(TRANSFORM(PROJECT(__EXPRESSIONINFO(STRING("
                  + BracketParser.meta(expression.getString())
                  + ")),(INSERTSDELETESINVOCATIONS)),ASSIGNMENTCONSTRAINTCHECKS(JOIN(RELATION(HEADING(ERRORCODE(LONG))BODY(TUPLE(ERRORCODE(LONG("
                  + errorCode
                  + "))))),INSERTSDELETESINVOCATIONS))),(ASSIGNMENTCONSTRAINTCHECKS))"
               );
            // Each result tuple becomes an AssignmentConstraintCheck; the two class-definition
            // exceptions caught below come from this mapping.
            Collection<AssignmentConstraintCheck> defaultAssignmentConstraintCheckObjects =
               DBObjectFactory.getObjectCollectionIgnoringMissingSetters
               (
                  defaultAssignmentConstraintChecksRelation
                , AssignmentConstraintCheck.class
               );
            // The check inserts go in first, so the command order is checks, then message text,
            // then constraint.
            for (AssignmentConstraintCheck assignmentConstraintCheck:defaultAssignmentConstraintCheckObjects)
               cmds.addLast(assignmentConstraintCheck.dbAddCommand());
         }
         final AssignmentConstraint assignmentConstraint; 
         StringValue constraintMessageText =
            (StringValue)this.getPresentationValue("CONSTRAINTMESSAGETEXT");
         // CONSTRAINTMESSAGETEXT is the only optional text input, so its value can be null. In
         // that case the three-argument constructor is used and no message text row is written.
         if (constraintMessageText != null)
         {
            assignmentConstraint =
            new AssignmentConstraint
            (expression.getString().trim()
            ,errorCode
            ,((StringValue)this.getPresentationValue("CONSTRAINTLABEL")).getString().trim()
            ,constraintMessageText.getString().trim()
            );
            // The message text row is written into the CONSTRAINTMESSAGETEXT relvar, ahead of the
            // constraint row.
            cmds.addLast(assignmentConstraint.dbAddCommand("CONSTRAINTMESSAGETEXT"));
         }
         else
         {
            assignmentConstraint =
            new AssignmentConstraint
            (expression.getString().trim()
            ,errorCode
            ,((StringValue)this.getPresentationValue("CONSTRAINTLABEL")).getString().trim()
            );
         }
         // The constraint row is added on both branches and always goes last.
         cmds.addLast(assignmentConstraint.dbAddCommand("ASSIGNMENTCONSTRAINT"));
         // The whole command list runs as one multiple assignment, and the same call ends the
         // transaction.
         DmlCommand.execDmlCommandAndEndTransaction(t, new DmlMultipleAssignmentCommand(cmds));
      }
      catch (ConnectionClosedException e)
      {
         this.log(e);
         // A closed connection is reported as a DBProblem.
         throw new DBProblem(e);
      }
      catch (ErrorMessageException e)
      {
            this.log(e);
            // Server error messages are turned into an application exception for the user.
            throw this.getASPLApplicationException(e);
      }
      catch (ConstructorMissingException e)
      {
            this.log(e);
            // Both construction failures from DBObjectFactory map to the same
            // IllDefinedDBInterfaceClassException.
            throw new IllDefinedDBInterfaceClassException(e);
      }
      catch (ClassDoesNotImplementDBObjectException e)
      {
            this.log(e);
            throw new IllDefinedDBInterfaceClassException(e);
      }
   }
}
