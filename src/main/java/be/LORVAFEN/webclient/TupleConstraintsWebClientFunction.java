package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

/**
 * Common functionality for web client functions dealing with tuple constraints
 */
abstract class TupleConstraintsWebClientFunction extends LorvaFenWebClientFunction {

	/**
	 * Returns a relation consisting of all tuples in relvar TUPLECONSTRAINT
	 * that satisfy the given filter conditions, left-joined with their
	 * constraint message text
	 * 
	 * @param wv_relvarNamePattern
	 *            pattern that the relvar names of the tuple constraints must match or null
	 * @param wv_relvarName
	 *            name of the only relvar that tuple constraints must pertain to or null
	 * @param wv_errorCode
	 *            error code to which all tuple constraints must pertain or null
	 * @param lorvaFenServer
	 *            server to be queried
	 * @return relation instance containing all those tuple constraints that satisfy all given conditions
	 * @throws NoConnectionException
	 * @throws ConstraintNotFoundException
	 *             if no tuple constraint satisfies the given conditions
	 * @throws ASPLApplicationException
	 */
	final Relation getConstraints(StringValue wv_relvarNamePattern, StringValue wv_relvarName,
			LongIntegerValue wv_errorCode, LorvaFenServerSession lorvaFenServer)
			throws NoConnectionException, ConstraintNotFoundException, ASPLApplicationException {
		String qualificationRelvarName;
		String andRelvarName = "";
		String andErrorCode = "";
		String queryExpression;
		if (wv_relvarNamePattern != null) {
			// A name pattern cannot be combined with either a relvar name or an error code, so
			// supplying either one together with the pattern raises this exception.
			if (wv_relvarName != null || wv_errorCode != null) {
				throw new RelvarNamePatternAndRelvarNameMutuallyExclusiveException();
			} else {
				// restrict tuple constraints to those matching the relvar
				// name pattern if it is provided
				andRelvarName = new StringBuilder("MATCHES(THE_STRING(RELVARNAME),STRING(")
						.append(BracketParser.meta(wv_relvarNamePattern.getString())).append("))").toString();
			}
		} else {
			if (wv_relvarName != null) {
				// The relvar name is trimmed before escaping, whereas a name pattern is passed on
				// untrimmed.
				andRelvarName = new StringBuilder("EQ(RELVARNAME,NAME(")
						.append(BracketParser.meta(wv_relvarName.getString().trim())).append("))")
						.toString();
			}
			if (wv_errorCode != null) {
				andErrorCode = new StringBuilder("EQ(ERRORCODE,LONG(")
						.append(wv_errorCode.getLonginteger()).append("))").toString();
				// When both conditions are present, the leading comma turns them into the two
				// arguments of AND, for example AND(EQ(RELVARNAME,NAME(R)),EQ(ERRORCODE,LONG(7))).
				if (andRelvarName.length() > 0) {
					andErrorCode = new StringBuilder(",").append(andErrorCode)
							.toString();
					andRelvarName = new StringBuilder("AND(")
							.append(andRelvarName).append(andErrorCode).append(")")
							.toString();
				} else {
					andRelvarName = andErrorCode;
				}
			}
		}
		// Without any condition the whole TUPLECONSTRAINT relvar is queried, unrestricted.
		if (andRelvarName.length() > 0) {
			qualificationRelvarName = new StringBuilder("RESTRICT(TUPLECONSTRAINT,")
					.append(andRelvarName).append(")").toString();
		} else {
			qualificationRelvarName = "TUPLECONSTRAINT";
		}
		// The left join keeps constraints that have no message text, giving them the
		// CONSTRAINTMESSAGETEXT value declared in the third argument.
		queryExpression = new StringBuilder("LEFTJOIN(").append(qualificationRelvarName)
				.append(",").append("CONSTRAINTMESSAGETEXT").append(",").append("CONSTRAINTMESSAGETEXT")
				.append("(STRING()))").toString();
		try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer());) {
			Relation rsp = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
					DDLCapture.getDDLCapture(isDDLCapture())).execQueryAndEndTransaction(queryExpression);
			// An empty result is an error rather than an empty list. Absent filters are reported
			// as error code 0 and an empty relvar name.
			if (rsp.size() < 1) {
				throw new ConstraintNotFoundException(wv_errorCode == null ? 0 : wv_errorCode.getLonginteger(),
						wv_relvarName == null ? "" : wv_relvarName.getString());
			}
			return rsp;
		} catch (ConnectionClosedException e) {
			// A closed connection becomes a DBProblem, while server error messages become
			// application exceptions.
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}
}
