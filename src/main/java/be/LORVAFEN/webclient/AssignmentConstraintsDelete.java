/*
 * Deletes an assignment constraint in two steps. First, the error code chosen on the select form
 * is used to load the constraint tuple, which is shown on a confirm form together with its checks
 * and saved in the function context. On confirmation, the constraint row is deleted, its message
 * text is un-asserted and every check with that error code is deleted, all in one multiple
 * assignment. The leave flag becomes true only after that succeeds, which keeps the function open
 * until then.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerDeleteCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.AssignmentConstraint;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

@InitialPresentation(initialPresentationClass=AssignmentConstraintsSelectPresentation.class)
public class AssignmentConstraintsDelete extends AssignmentConstraintsWebClientFunction
{  
   /**
    * This string is both the relation-valued attribute read from the tuple and the name of the
    * list field on the confirm presentation.
    */
   private static final String CHECKS = "CHECKS";
   /**
    * The identifier is built once and used for the rvaValue lookup of the checks.
    */
   private static final NameIdentifier CHECKS_I = NameIdentifier.get(AssignmentConstraintsDelete.CHECKS);
   /**
    * The flag stays false through the select and confirm steps and is set only after a successful
    * delete.
    */
   private boolean leave = false;
   /**
    * Looks up the constraint by the ERRORCODE field and uses only the first tuple of the result.
    * It then switches to the confirm presentation, fills it from that tuple, and keeps the mapped
    * object for the delete step.
    */
   private void processSelectedAssignmentConstraint()throws ASPLException
   {
      final LorvaFenServerSession lorvafenServer = this.setLorvaFenServerPortPresentationValues();
      Tuple t =
         ((Tuple)this.getAssignmentConstraint
          (
             lorvafenServer
           , ((LongIntegerValue)this.getPresentationValue("ERRORCODE")).
                getLonginteger()
          )
          .iterator()
          .next()
         );
      try
      {
         // Missing setters are ignored, so tuple attributes with no matching setter, such as
         // CHECKS, do not stop the mapping.
         AssignmentConstraint assignmentConstraint = (AssignmentConstraint)DBObjectFactory.getObjectIgnoringMissingSetters
         (
            t, AssignmentConstraint.class
         );
         // Here the confirm presentation replaces the select one, so every value set below lands
         // on its fields. This is also why server and port are written again.
         this.setPresentation(new AssignmentConstraintsDeleteConfirmPresentation());
         this.setLorvaFenServerPortPresentationValues(lorvafenServer);//recopy these values
         this.setPresentationValue
         ("ERRORCODE",assignmentConstraint.getErrorCode());
         this.setPresentationValue
         ("CONSTRAINTLABEL",assignmentConstraint.getConstraintLabel());
         this.setPresentationValue
         ("SP_EXPRESSION",assignmentConstraint.getConstraintExpressionText());
         this.setPresentationValue
         ("CONSTRAINTMESSAGETEXT",assignmentConstraint.getConstraintMessageText());
         Locale locale = this.getUserLocale();
         // The CHECKS relation from the tuple is turned into list rows using the confirm
         // presentation's own CHECKS field definition and the user's locale.
         this.setPresentationValue
         (
            AssignmentConstraintsDeleteConfirmPresentation.CHECKS
            , ASPLListFactory.getASPLListValue
              (
                 this.getPresentation().getPresentationField(CHECKS)
              , t.rvaValue(AssignmentConstraintsDelete.CHECKS_I)
              , this.getUserData()
              , locale
              )
         );
         // The object is saved under this key so the confirm step can delete it without querying
         // again.
         this.saveInFunctionContext("ASSIGNMENTCONSTRAINT",assignmentConstraint);
      }
      catch (ConstructorMissingException e)
      {
         this.log(e);
         throw new IllDefinedDBInterfaceClassException(e);
      }
      catch (ClassDoesNotImplementDBObjectException e)
      {
         this.log(e);
         throw new IllDefinedDBInterfaceClassException(e);
      }

   }
   @Override
   public void doInitialLogic()throws ASPLException
   {
      this.setLorvaFenServerPortPresentationValues();
      // When ERRORCODE already has a value on entry, the selection step is skipped and the confirm
      // form is shown at once.
      if
      (
            this.getPresentationValue
            (
               "ERRORCODE"
            )
          != null
      )
      {
         this.processSelectedAssignmentConstraint();
      }
   }

   @Override
   public void doPresentationLogic()throws ASPLException
   {
      // The current presentation shows which step is running: the select form loads the
      // constraint, and any other form is the confirmation that deletes it.
      if (this.getPresentation() instanceof AssignmentConstraintsSelectPresentation)
         this.processSelectedAssignmentConstraint();
      else
      {
         final LorvaFenServerSession lorvafenServer = this.setLorvaFenServerPortPresentationValues();
         // This value is mandatory because only processSelectedAssignmentConstraint stores it;
         // reaching this point without the select step fails here.
         AssignmentConstraint assignmentConstraint =
            (AssignmentConstraint)
            this.getFromFunctionContextMandatory
            ("ASSIGNMENTCONSTRAINT");
         try(DBConnection dbc = this.getDBConnection(lorvafenServer.getServer())){
         // Three commands run in one multiple assignment: delete the ASSIGNMENTCONSTRAINT row,
         // un-assert its CONSTRAINTMESSAGETEXT, and delete the matching checks. For error code 42,
         // the check restriction reads RESTRICT(ASSIGNMENTCONSTRAINTCHECK,EQ(ERRORCODE,LONG(42))).
         dbc
         .startTransaction
         (
            this.getUserData().getUserID(), true,"",new byte[0], DDLCapture.getDDLCapture(this.isDDLCapture())
         )
         .execServerCommandAndEndTransaction
         (
            new ServerMultipleAssignmentCommand
            (
               new ServerAssignmentCommand[]
               {
                  assignmentConstraint
                  .dbDeleteCommand("ASSIGNMENTCONSTRAINT")
                  .getServerCommand()
                , assignmentConstraint
                  .dbUnAssertCommand("CONSTRAINTMESSAGETEXT")
                  .getServerCommand()
                , new ServerDeleteCommand
                  (
                     "ASSIGNMENTCONSTRAINTCHECK"
                    ,    "RESTRICT(ASSIGNMENTCONSTRAINTCHECK,EQ(ERRORCODE,LONG("
                            +assignmentConstraint.getErrorCode()
                            +")))"
                  )
               }
            )
         );
         this.leave = true;//no function context to save anymore
         }/*dbc*/
         catch (ConnectionClosedException e)
         {
            this.log(e);
            // A closed connection is reported as a DBProblem, and leave stays false.
            throw new DBProblem(e);
         }
         catch (ErrorMessageException e)
         {
            this.log(e);
            // Server error messages become an application exception, and leave stays false, so the
            // function remains open.
            throw this.getASPLApplicationException(e);
         }
      }
   }
   @Override
   public String getPresentationFunctionDescription()
   {
      // The description is looked up for each user's locale with I18N, under the key
      // AssignmentConstraintsDelete.Text.
      return I18N.getString(this.getUserLocale(), "AssignmentConstraintsDelete.Text");
   }
   @Override
   public boolean leaveFunctionOnExit()
   {
      // Returns false during the select and confirm steps and true only once the delete has run.
      return leave;
   }

}
