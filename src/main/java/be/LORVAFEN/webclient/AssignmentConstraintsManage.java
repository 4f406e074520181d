/*
 * Lets a user choose an assignment constraint by its error code, view its details and save edits
 * to the server. The select presentation supplies ERRORCODE. processSelectedAssignmentConstraint
 * then loads the matching tuple, maps it to an AssignmentConstraint, switches to the details
 * presentation, fills its fields and stores the object in the function context. When the details
 * presentation is submitted, doPresentationLogic takes that stored object, applies the edited
 * fields and sends only the changed values. If the error code itself changed, the check rows are
 * renumbered in the same transaction. A constraint must therefore be loaded before its details can
 * be saved.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerUpdateCommand;
import be.LORVAFEN.client.jsba.AssignmentConstraint;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

@HelpPresentation(helpPresentationClass = AssignmentConstraintsManageHelpPresentation.class)
@InitialPresentation(initialPresentationClass = AssignmentConstraintsSelectPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false,
                                           descriptionLocalizationKey = "AssignmentConstraintsManage.Text")
public class AssignmentConstraintsManage extends AssignmentConstraintsWebClientFunction {

  private static final String CHECKS = "CHECKS";
  /**
   * Identifier form of CHECKS, used to read the relation-valued checks attribute out of the
   * constraint tuple.
   */
  private static final NameIdentifier CHECKS_I = NameIdentifier.get(CHECKS);

// Helper method that processes a selected Constraint (identified by its error code)

  private void processSelectedAssignmentConstraint() throws ASPLException {
    // The session is kept so that server and port can be written again after the switch to the
    // details presentation, which brings its own SERVER and PORT fields.
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    try {
      // ERRORCODE must hold a LongIntegerValue here; only the first tuple of the result is used.
      Tuple assignmentConstraintTuple =
			(Tuple) getAssignmentConstraint(lorvafenServer, ((LongIntegerValue)
                                                           getPresentationValue("ERRORCODE")).getLonginteger()).iterator().next(); 
                                                           //there's precisely one
      AssignmentConstraint assignmentConstraint =
        (AssignmentConstraint)
          DBObjectFactory.getObjectIgnoringMissingSetters(assignmentConstraintTuple, AssignmentConstraint.class);
      // The presentation is switched before any value is set, so the values below land in the
      // details fields, and getPresentation() used for CHECKS returns the details field
      // definition.
      setPresentation(new AssignmentConstraintsManageDetailsPresentation());
      setLorvaFenServerPortPresentationValues(lorvafenServer);
      setPresentationValue("ERRORCODE", assignmentConstraint.getErrorCode());
      setPresentationValue("CONSTRAINTLABEL", assignmentConstraint.getConstraintLabel());
      setPresentationValue("SP_EXPRESSION", assignmentConstraint.getConstraintExpressionText());
      setPresentationValue("CONSTRAINTMESSAGETEXT", assignmentConstraint.getConstraintMessageText());
      Locale locale = getUserLocale();
			// Turns the CHECKS relation into a list value shaped by the details CHECKS field, with
			// RELVARNAME and OPERATIONTYPE columns, using the user's data and locale.
			setPresentationValue(CHECKS, ASPLListFactory.getASPLListValue
													 (getPresentation().getPresentationField(CHECKS), assignmentConstraintTuple.rvaValue(CHECKS_I),
														getUserData(), locale));
			// doPresentationLogic reads this object back and compares its edits against its
			// pre-update state.
			saveInFunctionContext("ASSIGNMENTCONSTRAINT", assignmentConstraint);
    } catch(ConstructorMissingException e) {
			// Both mapping failures are logged and rethrown as
			// IllDefinedDBInterfaceClassException.
			log(e);
      throw(new IllDefinedDBInterfaceClassException(e));
		} catch(ClassDoesNotImplementDBObjectException e) {
			log(e);
      throw(new IllDefinedDBInterfaceClassException(e));
    }
  }

  /**
   * When ERRORCODE already arrives filled in, the constraint is loaded at once; otherwise the
   * select presentation waits for input.
   */
  public void doInitialLogic() throws ASPLException {
	  setLorvaFenServerPortPresentationValues();
	  if(getPresentationValue("ERRORCODE") != null)
      processSelectedAssignmentConstraint();
  }

  public void doPresentationLogic() throws ASPLException {
		// Submitting the select presentation loads a constraint; submitting any other
		// presentation, which here is the details one, saves.
		if(getPresentation() instanceof AssignmentConstraintsSelectPresentation)
      processSelectedAssignmentConstraint();
    else {
			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
    	// ERRORCODE, CONSTRAINTLABEL and SP_EXPRESSION are read without null checks, while a
    	// missing message text becomes an empty string.
    	LongIntegerValue errorCodeValue = (LongIntegerValue) getPresentationValue("ERRORCODE");
      long errorCode = errorCodeValue.getLonginteger();
			String constraintLabel = ((StringValue) getPresentationValue("CONSTRAINTLABEL")).getString().trim();
      String constraintExpression = ((StringValue) getPresentationValue("SP_EXPRESSION")).getString().trim();
      StringValue constraintMessageValue = (StringValue) getPresentationValue("CONSTRAINTMESSAGETEXT");
      String constraintMessageText = constraintMessageValue!=null? constraintMessageValue.getString().trim() : "";
			AssignmentConstraint assignmentConstraint =
			  (AssignmentConstraint) getFromFunctionContextMandatory("ASSIGNMENTCONSTRAINT");
      assignmentConstraint.setErrorCode(errorCode);
			assignmentConstraint.setConstraintLabel(constraintLabel);
      assignmentConstraint.setConstraintExpressionText(constraintExpression);
      assignmentConstraint.setConstraintMessageText(constraintMessageText);
      // The old code is taken from the pre-update state before anything is sent, so the two codes
      // can be compared to decide whether checks must follow.
      long oldErrorCode = ((AssignmentConstraint) assignmentConstraint.getPreUpdateState()).getErrorCode();

      try {
        // The catch for NoUpdatesException at the end of this method treats that exception as
        // having nothing to save.
        DmlAssignmentCommand[] assignmentCommands =
          assignmentConstraint.smartUpdateCommand();

        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
          DBTransaction t = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
                DDLCapture.getDDLCapture(isDDLCapture()));
          // With an unchanged error code, only the constraint's own assignments are executed, and
          // the transaction ends with them.
          if(oldErrorCode == errorCode)
            DmlCommand.execDmlCommandAndEndTransaction(t, new DmlMultipleAssignmentCommand(assignmentCommands));
          else {
            // cascade the changed error code to the checks of the original Assignment Constraint
            ServerUpdateCommand cascadeToAssignmentConstraintChecks =
                                 new ServerUpdateCommand("ASSIGNMENTCONSTRAINTCHECK",
                                  "RESTRICT(ASSIGNMENTCONSTRAINTCHECK,EQ(ERRORCODE,"
                                  +"LONG("+oldErrorCode+")))", "ERRORCODE("+errorCode+")");
            ServerAssignmentCommand basicUpdateCommand =
              new DmlMultipleAssignmentCommand(assignmentCommands).getServerAssignmentCommand();
            // Both commands run as one multiple assignment, so checks and constraint change
            // together; for example, moving code 7 to 12 restricts checks on EQ(ERRORCODE,LONG(7))
            // and sets ERRORCODE(12).
            t.execServerCommandAndEndTransaction(
              new ServerMultipleAssignmentCommand(
                new ServerAssignmentCommand[]{cascadeToAssignmentConstraintChecks, basicUpdateCommand}));
            // Without this, the next save would still read the old code at the comparison above
            // and try to cascade from a code that no longer exists.
            assignmentConstraint.setPreUpdateState(); //record the updated state as the new pre-update state
          }
        } catch(ConnectionClosedException e) {
          // A lost connection is logged and surfaced as a DBProblem.
          log(e);
  				throw(new DBProblem(e));
        } catch(ErrorMessageException e) {
          // A server error message is logged and turned into an application exception for the
          // user.
          log(e);
          throw(getASPLApplicationException(e));
        }
      } catch(NoUpdatesException e) {
        // nothing to update
      }
    }
  }

  /**
   * When the function resumes on the select presentation, the constraint is loaded again; on any
   * other presentation nothing is redone.
   */
  public void doResumeLogic() throws ASPLException {
		if(getPresentation() instanceof AssignmentConstraintsSelectPresentation)
      processSelectedAssignmentConstraint();
  }
}
