/*
 * Lists assignment constraints, optionally filtered, by composing a query expression string and
 * running it in a read-only transaction. doPresentationLogic starts from the whole
 * ASSIGNMENTCONSTRAINT relvar, or from a semijoin with the checks on one named relvar, optionally
 * limited to one operation type. It then wraps that expression in restrictions for the lower and
 * upper error-code bounds. The result fills ASSIGNMENTCONSTRAINTLIST. doInitialLogic runs the
 * query at once only when a filter value arrives filled in, and doResumeLogic always reruns it.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.SnapShotIsolationMode;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = AssignmentConstraintsOverviewPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false,
                                           descriptionLocalizationKey = "AssignmentConstraintsOverview.Text")
public class AssignmentConstraintsOverview extends AssignmentConstraintsWebClientFunction {


  /**
   * OPERATIONTYPE alone does not trigger the query, since it only matters together with
   * RELVARNAME.
   */
  public void doInitialLogic() throws ASPLException {
    setLorvaFenServerPortPresentationValues();
    if(getPresentationValue("RELVARNAME") != null ||
       getPresentationValue(AssignmentConstraintsOverviewPresentation.ERRORCODEFROM) != null ||
       getPresentationValue(AssignmentConstraintsOverviewPresentation.ERRORCODETO) != null)
      doPresentationLogic();
  }


  public void doPresentationLogic() throws ASPLException {
    LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		PresentationValue relvarNameValue = getPresentationValue("RELVARNAME");
		String assignmentConstraintRelvar;
	  if(relvarNameValue != null) {
      //only the constraints that are checked for the given relvar
	    String relvarName = ((StringValue) relvarNameValue).getString().trim();
	    // The trimmed relvar name passes through BracketParser.meta before being placed inside
	    // NAME(...).
	    String restrictUsingConstraintChecksCondition = "EQ("+"RELVARNAME"+",NAME("+BracketParser.meta(relvarName)+"))";
			// This value is cast and read without a null check, so it must be present whenever
			// RELVARNAME is. For example, operation type 2 gives
			// AND(cond,EQ(OPERATIONTYPE,INT(2))).
			if(((LogicalValue) getPresentationValue(AssignmentConstraintsOverviewPresentation.SELECTONLYOPERATIONTYPE)).getValue())
        //only operation type as specified by user occurs in the restrict
          restrictUsingConstraintChecksCondition = "AND("+restrictUsingConstraintChecksCondition+
            ",EQ("+"OPERATIONTYPE"+",INT("+((NumberedEnumerationValue) getPresentationValue("OPERATIONTYPE")).getIntegerValue()+
          ")))";
	    // The semijoin keeps each constraint whose ERRORCODE occurs among the matching checks,
	    // once, however many checks match.
	    assignmentConstraintRelvar =
				"SEMIJOIN("+"ASSIGNMENTCONSTRAINT"+",PROJECT(RESTRICT("+"ASSIGNMENTCONSTRAINTCHECK"+","+
        restrictUsingConstraintChecksCondition+"),("+"ERRORCODE"+")))";
    }
    else
      //display entire ASSIGNMENTCONSTRAINT
			assignmentConstraintRelvar = "ASSIGNMENTCONSTRAINT";
			// The lower bound is inclusive through GT with one less than it: a bound of 5 gives
			// GT(ERRORCODE,LONG(4)). Values of zero or below are clamped, giving LONG(-1).
			IntegerValue errorCodeFromValue = (IntegerValue) getPresentationValue(AssignmentConstraintsOverviewPresentation.ERRORCODEFROM);
			if(errorCodeFromValue != null)
        assignmentConstraintRelvar =
          "RESTRICT("+assignmentConstraintRelvar+",GT("+"ERRORCODE"+",LONG("+(Math.max(errorCodeFromValue.getInteger(),0) - 1)+")))";
			IntegerValue errorCodeToValue = (IntegerValue) getPresentationValue(AssignmentConstraintsOverviewPresentation.ERRORCODETO);
			// The upper bound is exclusive: a bound of 10 gives GT(LONG(10),ERRORCODE), keeping
			// codes up to 9. Both bounds nest around the same expression.
			if(errorCodeToValue != null)
        assignmentConstraintRelvar = "RESTRICT("+assignmentConstraintRelvar+",GT(LONG("+errorCodeToValue.getInteger()+"),"+
        "ERRORCODE"+"))";
      // The connection is closed by try-with-resources, and the read-only transaction ends with
      // the query.
      try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
      Locale locale = getUserLocale();
      setPresentationValue(AssignmentConstraintsOverviewPresentation.ASSIGNMENTCONSTRAINTLIST,
                           ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(AssignmentConstraintsOverviewPresentation.ASSIGNMENTCONSTRAINTLIST),
      dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY,
               DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF).
                                                                         execQueryAndEndTransaction(assignmentConstraintRelvar),
                                                                         getUserData(), locale));
      } catch(ConnectionClosedException e) {
  		  // A lost connection is logged and surfaced as a DBProblem.
  		  log(e);
    	  throw(new DBProblem(e));
      } catch(ErrorMessageException e) {
        // A server error message is logged and turned into an application exception for the user.
        log(e);
        throw(getASPLApplicationException(e));
      }
  }


  /**
   * With no filter values held, this lists every constraint.
   */
  public void doResumeLogic() throws ASPLException {
    doPresentationLogic();  // re-run the query for the current selection
  }
}
