/*
 * Fetches one assignment constraint by error code in a read-only transaction. The query restricts
 * ASSIGNMENTCONSTRAINT, left-joined with CONSTRAINTMESSAGETEXT, to the given code, then EXTEND
 * adds a CHECKS attribute holding the ASSIGNMENTCONSTRAINTCHECK rows with that same code. An empty
 * result raises AssignmentConstraintNotFoundException. Closed connections become DBProblem and
 * server error messages become application exceptions, each logged first.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;

abstract class AssignmentConstraintsWebClientFunction extends LorvaFenWebClientFunction {

	final Relation getAssignmentConstraint(LorvaFenServerSession p_lorvaFenServerSession,
			long p_errorCode)
	throws NoConnectionException, AssignmentConstraintNotFoundException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException {
		Relation result;
		try (DBConnection dbc = getDBConnection(p_lorvaFenServerSession.getServer())) {
			// The READONLY transaction is ended by execQueryAndEndTransaction itself, so no
			// separate commit or rollback follows.
			DBTransaction dbt = dbc.startTransaction(getUserData().getUserID(),
					true, "", new byte[0], true, TransactionMode.READONLY);
			// check existence of error code
			String rca = "RESTRICT(" + "LEFTJOIN(" +
					"ASSIGNMENTCONSTRAINT" + "," +
					"CONSTRAINTMESSAGETEXT" + "," +
					"CONSTRAINTMESSAGETEXT" +
					"(" + "STRING" +
					"()))," +
					"EQ(" + "ERRORCODE" + ",LONG(" + p_errorCode + "))" +
				")";
			// Example: for error code 7 the text becomes
			// EXTEND(<rca>,CHECKS(RESTRICT(ASSIGNMENTCONSTRAINTCHECK,EQ(ERRORCODE,LONG(7))))).
			StringBuilder sb = new StringBuilder("EXTEND(");
			sb.append(rca).append(",CHECKS(RESTRICT(")
				.append("ASSIGNMENTCONSTRAINTCHECK")
				.append(",")
				.append("EQ(" +
					"ERRORCODE" + ",LONG(" + p_errorCode + "))" +
					")))");
			result = dbt.execQueryAndEndTransaction(sb.toString());
			if (result.size() < 1) {
				throw new AssignmentConstraintNotFoundException(p_errorCode);
			}
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
		return result;
	}
}
