/*
 * Lists clients together with the signing algorithms of their certificates, optionally narrowed by
 * a set of algorithm names and a client id pattern. The query is built as text in the server's
 * relational expression syntax, with each filter wrapping the expression built so far. It then
 * runs in a read-only transaction, and the result is turned into the CLIENTLIST value. Opening and
 * resuming the function both run the same logic, so the list is rebuilt each time.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.SnapShotIsolationMode;
import lombok.SneakyThrows;

import java.util.Locale;
import java.util.Set;

@InitialPresentation (initialPresentationClass= ClientsOverviewPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey = "ClientsOverview.Text")
public class ClientsOverview extends ClientsWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {
		// The query runs as soon as the function opens, so a list is shown before any filter is
		// entered.
		doPresentationLogic();
	}

	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {

		LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
		try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
			// The base query left-joins CLIENT with each client's certificate algorithms, grouped
			// into ALGORITHMS. The third argument is an empty relation of the same ALGORITHMS
			// shape, given for the left join's unmatched side.
			String query = "LEFTJOIN(CLIENT,GROUP(PROJECT(CLIENTCERTIFICATE,(CLIENTID,ALGORITHM)),ALGORITHMS(ALGORITHM)),ALGORITHMS(RELATION(HEADING(ALGORITHM(NAME))BODY())))";
			StringValue signingAlgorithmsValue = getPresentationValue("SIGNINGALGORITHMS");
			// The names are split on commas into a Set, so repeated names appear only once in the
			// relation.
			if (signingAlgorithmsValue != null) {
				Set<String> signingAlgorithms = MyString.getNames(signingAlgorithmsValue.getString(),',');
				// The size 30 per name is only a starting capacity, and the buffer grows as
				// needed.
				StringBuffer signingAlgorithmsRelationText = new StringBuffer(30*signingAlgorithms.size()).append("RELATION(HEADING(ALGORITHM(NAME))BODY(");
				for (String algorithm : signingAlgorithms) {
					// For input "A,B", the body holds TUPLE(ALGORITHM(NAME(A))) and
					// TUPLE(ALGORITHM(NAME(B))), with each name passed through BracketParser.meta.
					signingAlgorithmsRelationText.append( new StringBuilder("TUPLE(ALGORITHM(NAME(")
							.append(BracketParser.meta(algorithm)).append(")))").toString());
				}
				signingAlgorithmsRelationText.append("))");
				// The base query is joined with CLIENTCERTIFICATE, which is itself joined to the
				// given algorithm names, so only clients with a certificate using one of those
				// algorithms remain.
				query = new StringBuilder("JOIN(")
						.append(query).append(",JOIN(")
						.append("CLIENTCERTIFICATE").append(",")
						.append(signingAlgorithmsRelationText).append("))").toString();
			}
			
			StringValue clientPatternValue = getPresentationValue("CLIENTIDPATTERN");
			// The pattern filter wraps everything built so far, including any algorithm filter, in
			// a RESTRICT that uses the server's MATCHES on the CLIENTID string.
			if (clientPatternValue != null) {
				 query = new StringBuilder("RESTRICT(")
						 .append(query).append(",MATCHES(THE_STRING(")
						 .append("CLIENTID").append("),STRING(")
						 .append(BracketParser.meta(clientPatternValue.getString())).append(")))").toString();
			}
			
			Locale locale = getUserLocale();
			// ASPLListFactory maps the query result onto the CLIENTLIST field definition,
			// including its nested ALGORITHMS list, using the user's locale.
			setPresentationValue("CLIENTLIST", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("CLIENTLIST"),
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],true,TransactionMode.READONLY,DDLCapture.getDDLCapture(isDDLCapture()),SnapShotIsolationMode.OFF).execQueryAndEndTransaction(query),getUserData(),locale));
		
		} catch (ConnectionClosedException e) {
			// Each failure is logged first. A closed connection becomes a DBProblem, and a server
			// error message becomes an application exception.
			log(e);
			throw new DBProblem(e);			
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}

	}
	
	@Override
	public void doResumeLogic() throws ASPLException {
		doPresentationLogic();
	}
}
