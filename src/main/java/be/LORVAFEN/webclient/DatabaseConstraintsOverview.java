/*
 * Lists database constraints, by error code and label, that match optional filters on relvar names
 * or a name pattern, an operation type and an error code range. doPresentationLogic builds a
 * relational expression as text, wrapping the DATABASECONSTRAINT relvar one filter at a time, and
 * runs it in a read-only transaction; doInitialLogic and doResumeLogic both reuse it.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.LogicalValue;
import be.ASPL.presentationlayer.NumberedEnumerationValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.RelationValueSelectorFactory;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.SnapShotIsolationMode;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = DatabaseConstraintsOverviewPresentation.class)
@HelpPresentation(helpPresentationClass = DatabaseConstraintsOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey="DatabaseConstraintsOverview.Text")
public class DatabaseConstraintsOverview extends DatabaseConstraintsWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// Searches immediately when the entry already carries relvar names or an error code bound.
		if (getPresentationValue("RELVARNAME") != null || getPresentationValue("ERRORCODEFROM") != null || getPresentationValue("ERRORCODETO") != null) {
			doPresentationLogic();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		final LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// The check relvar, optionally narrowed by operation type, is joined in later only when
		// names or a pattern are given.
		String databaseConstraintCheckExpression = "DATABASECONSTRAINTCHECK";
		if (((LogicalValue)getPresentationValue("SELECTBYOPERATIONTYPE")).getValue()) {
			NumberedEnumerationValue wv_operationType = (NumberedEnumerationValue)getPresentationValue("OPERATIONTYPE");
			if (wv_operationType != null) {
				// For an operation type whose integer value is 2 this becomes
				// RESTRICT(DATABASECONSTRAINTCHECK,EQ(OPERATIONTYPE,INT(2))).
				databaseConstraintCheckExpression = "RESTRICT(" + databaseConstraintCheckExpression + ",EQ(" + "OPERATIONTYPE" + ",INT(" + wv_operationType.getIntegerValue()+ ")))";
			}
		}
		String expression;
		final StringValue wv_relvarName = (StringValue)getPresentationValue("RELVARNAME");
		final StringValue wv_relvarNamePattern = (StringValue)getPresentationValue("RELVARNAMEPATTERN");
		// Names and a pattern are mutually exclusive; giving both raises
		// BothNameAndPatternNotAllowedException.
		if (wv_relvarName !=null) {
			if (wv_relvarNamePattern != null) {
				throw new BothNameAndPatternNotAllowedException();
			} else {
				// The comma-separated names become a one-attribute relation joined with the
				// checks; projecting onto ERRORCODE and taking the SEMIJOIN keeps each constraint
				// that has a check on any named relvar.
				expression = "SEMIJOIN(DATABASECONSTRAINT,PROJECT(JOIN(" + databaseConstraintCheckExpression + ",";
				expression += RelationValueSelectorFactory.getUnaryRelationValueSelectorExpressionText(MyString.getNames(wv_relvarName.getString(), ','), "RELVARNAME", "NAME");
				expression += "),(" + "ERRORCODE" + ")))";
			}
		} else {
			if (wv_relvarNamePattern != null) {
				// Same shape as the name case, but a check is kept when its relvar name matches
				// the trimmed pattern.
				expression = "SEMIJOIN(DATABASECONSTRAINT,PROJECT(RESTRICT(" + databaseConstraintCheckExpression + ",MATCHES(THE_STRING(" + "RELVARNAME" +
						"),STRING(" + BracketParser.meta(wv_relvarNamePattern.getString().trim()) + "))),(" + "ERRORCODE" + ")))";
			} else {
				expression = "DATABASECONSTRAINT";
			}
		}
		final IntegerValue wv_errorCodeFrom = (IntegerValue)getPresentationValue("ERRORCODEFROM");
		if (wv_errorCodeFrom != null) {
			// The lower bound is made inclusive by comparing against one less, and negative input
			// is raised to 0 first: from 100 gives GT(ERRORCODE,LONG(99)), from -5 gives
			// GT(ERRORCODE,LONG(-1)).
			expression = "RESTRICT(" + expression + ",GT(" + "ERRORCODE" + ",LONG(" + (Math.max(wv_errorCodeFrom.getInteger(), 0) - 1) + ")))";
		}
		final IntegerValue wv_errorCodeTo = (IntegerValue)getPresentationValue("ERRORCODETO");
		if (wv_errorCodeTo != null) {
			// The upper bound is exclusive: to 200 keeps codes up to 199.
			expression = "RESTRICT(" + expression + ",GT(LONG(" + wv_errorCodeTo.getInteger() + ")," + "ERRORCODE" + "))";
		}
		try(final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			final Locale locale = getUserLocale();
			// The query runs in its own read-only transaction with snapshot isolation off, and the
			// resulting relation becomes the rows of DATABASECONSTRAINTLIST.
			setPresentationValue("DATABASECONSTRAINTLIST", ASPLListFactory.getASPLListValue(
					getPresentation().getPresentationField("DATABASECONSTRAINTLIST"), 
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()), SnapShotIsolationMode.OFF).execQueryAndEndTransaction(expression),
					getUserData(), locale));
		} catch (final ConnectionClosedException ex) {
			log(ex);
			throw new DBProblem(ex);
		} catch (final ErrorMessageException ex) {
			log(ex);
			throw getASPLApplicationException(ex);
		}
	}

	@Override
	public void doResumeLogic() throws ASPLException {
		// Resuming reruns the query, so the list is rebuilt from the current filter values.
		doPresentationLogic();
	}

}
