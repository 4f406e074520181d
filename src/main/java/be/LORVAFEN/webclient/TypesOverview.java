/*
 * Fills the four type lists of the overview screen. It builds one relational query expression per
 * kind of type (java-backed, interval, constrained, user-defined) and can narrow each one to types
 * whose TYPENAME matches a user pattern. All four run in a single transaction, ordered by
 * TYPENAME. Each result relation becomes a list value through ASPLListFactory, using the matching
 * list field of TypesOverviewPresentation plus the user data and locale. Initial, presentation and
 * resume logic all take the same query-and-fill path, so every display reloads the lists from the
 * server.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.ASPL.presentationlayer.UserData;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Overview of all java-backed, interval, constrained and user-defined types,
 * optionally filtered by a type name pattern.
 */
@InitialPresentation(initialPresentationClass = TypesOverviewPresentation.class)
@HelpPresentation(helpPresentationClass = TypesOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "TypesOverview.Text")
public class TypesOverview extends JavaBackedTypesWebClientFunction {

	/**
	 * Delegates fully, so a null NAMEPATTERN here gives the unfiltered lists, exactly as a later
	 * submit without a pattern would.
	 */
	@Override
	public void doInitialLogic() throws ASPLException {
		// For initially presenting these lists of types, it happens exactly the
		// same as for presenting it later
		doPresentationLogic();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		StringValue namePattern = (StringValue) getPresentationValue("NAMEPATTERN");
		// Components are grouped into a nested POSSREPCOMPONENTSLIST per possrep, and possreps
		// into POSSREPSLIST per type. The last argument of the left join is an empty relation with
		// that nested heading, which a type with no possrep rows gets instead of being dropped.
		String baseExpressionJavaBackedTypes =
			// compute a javabackedtype list with necessary names, ordered by typename
			"LEFTJOIN(JAVABACKEDTYPE,GROUP(GROUP(POSSREPCOMPONENT,POSSREPCOMPONENTSLIST(COMPONENTNAME,COMPONENTTYPENAME)),POSSREPSLIST(POSSREPNAME,POSSREPCOMPONENTSLIST)),POSSREPSLIST(RELATION(HEADING(POSSREPNAME(NAME)POSSREPCOMPONENTSLIST(RELATION(HEADING(COMPONENTNAME(NAME)COMPONENTTYPENAME(NAME)))))BODY())))";
		// Projects INTERVALTYPE to its name and renames INTERVALTYPENAME to TYPENAME, so the same
		// possrep grouping, the TYPENAME filter and the TYPENAME ordering attribute apply
		// unchanged.
		String baseExpressionIntervalTypes =
			// compute an intervaltype list with necessary names, ordered by typename
			"LEFTJOIN(RENAME(PROJECT(INTERVALTYPE,(INTERVALTYPENAME)),(INTERVALTYPENAME,TYPENAME)),GROUP(GROUP(POSSREPCOMPONENT,POSSREPCOMPONENTSLIST(COMPONENTNAME,COMPONENTTYPENAME)),POSSREPSLIST(POSSREPNAME,POSSREPCOMPONENTSLIST)),POSSREPSLIST(RELATION(HEADING(POSSREPNAME(NAME)POSSREPCOMPONENTSLIST(RELATION(HEADING(COMPONENTNAME(NAME)COMPONENTTYPENAME(NAME)))))BODY())))";
		String baseExpressionConstrainedTypes =
			// compute a constrainedtype list, ordered by typename
			"CONSTRAINEDTYPE";
		// The inner left join adds the ordering operator's SP_EXPRESSION under the name
		// ORDERINGOPERATOREXPRESSION, keeping it apart from the type's own SP_EXPRESSION, with
		// STRING() for types that have none. The outer join adds COMPONENTS, the grouped physical
		// possrep components, or an empty relation of that heading.
		String baseExpressionUserDefinedTypes =
			// compute a userdefinedtype list with necessary names, ordered by typename
			"LEFTJOIN(LEFTJOIN(USERDEFINEDTYPE,RENAME(UDTORDERINGOPERATOR,(SP_EXPRESSION,ORDERINGOPERATOREXPRESSION)),(ORDERINGOPERATOREXPRESSION(STRING()))),GROUP(UDTPHYSICALPOSSREPCOMPONENT,COMPONENTS(COMPONENTNAME,COMPONENTTYPENAME,LOGICALLENGTH,ORDINAL)),COMPONENTS(RELATION(HEADING(COMPONENTNAME(NAME)COMPONENTTYPENAME(NAME)LOGICALLENGTH(INT)ORDINAL(INT))BODY())))";
		if (namePattern != null) {
			// retrieve namepattern value for later reuse, adding meta
			String meta = BracketParser.meta(namePattern.getString());
			// The leading comma lets the filter be appended straight after a base expression
			// inside "RESTRICT(". The user's pattern goes through BracketParser.meta before it is
			// embedded.
			String filterPattern = new StringBuilder(",MATCHES(THE_STRING(TYPENAME),STRING(")
					.append(meta).append("))").toString();
			// Example: CONSTRAINEDTYPE becomes
			// RESTRICT(CONSTRAINEDTYPE,MATCHES(THE_STRING(TYPENAME),STRING(p))), where p is the
			// meta-processed pattern. All four expressions get the same wrapper, so every list
			// keeps only types whose name matches.
			baseExpressionJavaBackedTypes = "RESTRICT(" + baseExpressionJavaBackedTypes + filterPattern + ")";
			baseExpressionIntervalTypes = "RESTRICT(" + baseExpressionIntervalTypes + filterPattern + ")";
			baseExpressionConstrainedTypes = "RESTRICT(" + baseExpressionConstrainedTypes + filterPattern + ")";
			baseExpressionUserDefinedTypes = "RESTRICT(" + baseExpressionUserDefinedTypes + filterPattern + ")";
		}
		Locale userLocale = getUserLocale();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			UserData userData = getUserData();
			// One transaction serves all four queries. The first three use execQuery and leave it
			// open; only the last call ends it, so any added query must come before the
			// user-defined one or take over the ending call.
			DBTransaction transaction = dbc.startTransaction(userData.getUserID(), true, "", new byte[0],
					DDLCapture.getDDLCapture(isDDLCapture()));
			// A single ordering attribute is shared by all four queries, which works only because
			// each expression exposes TYPENAME.
			List<String> orderingAttributes = Arrays.asList(new String[] { "TYPENAME" });
			setPresentationValue(TypesOverviewPresentation.JAVABACKEDTYPELIST,
					ASPLListFactory.getASPLListValue(
							getPresentation()
							.getPresentationField(TypesOverviewPresentation.JAVABACKEDTYPELIST),
							transaction.execQuery(baseExpressionJavaBackedTypes, orderingAttributes),
							userData, userLocale));
			setPresentationValue(TypesOverviewPresentation.INTERVALTYPELIST,
					ASPLListFactory.getASPLListValue(
							getPresentation()
							.getPresentationField(TypesOverviewPresentation.INTERVALTYPELIST),
							transaction.execQuery(baseExpressionIntervalTypes, orderingAttributes), userData, userLocale));
			setPresentationValue(TypesOverviewPresentation.CONSTRAINEDTYPELIST,
					ASPLListFactory.getASPLListValue(
							getPresentation()
							.getPresentationField(TypesOverviewPresentation.CONSTRAINEDTYPELIST),
							transaction.execQuery(baseExpressionConstrainedTypes, orderingAttributes), userData, userLocale));
			setPresentationValue(TypesOverviewPresentation.USERDEFINEDTYPELIST,
					ASPLListFactory.getASPLListValue(
							getPresentation()
							.getPresentationField(TypesOverviewPresentation.USERDEFINEDTYPELIST),
							transaction.execQueryAndEndTransaction(baseExpressionUserDefinedTypes,
									orderingAttributes),
							userData, userLocale));
		} catch (ConnectionClosedException e1) {
			// A closed connection is logged and rethrown as DBProblem. A server error message is
			// logged and converted through getASPLApplicationException.
			log(e1);
			throw new DBProblem(e1);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

	/**
	 * Returning to this function reruns all four queries, so the lists show the server's current
	 * catalog rather than the earlier result.
	 */
	@Override
	public void doResumeLogic() throws ASPLException {
		doPresentationLogic();
	}

}
