/*
 * Lists users and the algorithms of their certificates, optionally narrowed by a comma-separated
 * set of signing algorithms and by a user ID pattern. doPresentationLogic composes a query string
 * in the server's bracket syntax. It wraps a base query in a JOIN and then a RESTRICT, each only
 * when the matching input field is non-null, runs it in one transaction, and puts the result into
 * the USERIDLIST field. The initial and resume steps both rerun this logic, so the list is rebuilt
 * on every round trip.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.Locale;
import java.util.Set;

@InitialPresentation
(
	initialPresentationClass=UsersOverviewPresentation.class	
)
@HelpPresentation
(
	helpPresentationClass = UsersOverviewHelpPresentation.class
)
@OnLinePresentationFunctionCharacteristics
(
    leaveFunctionOnExit=false,
    descriptionLocalizationKey="UsersOverview.Text"
)
public class UsersOverview extends UsersWebClientFunction {

	public void doInitialLogic() throws ASPLException {
		doPresentationLogic();
	}

	public void doPresentationLogic() throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			
			StringValue wv_useridPattern = ((StringValue)getPresentationValue(UsersOverviewPresentation.USERIDPATTERN));
			StringValue wv_signingAlgorithms = ((StringValue)getPresentationValue(UsersOverviewPresentation.SIGNINGALGORITHMS));
			// The base query left-joins every USER to its certificates, projected to USERID and
			// ALGORITHM and grouped into a relation-valued ALGORITHMS attribute. The third
			// argument is an empty ALGORITHMS relation with heading ALGORITHM(NAME).
			String query =  
				 "LEFTJOIN("+
				          "USER,"+ 
				          "GROUP("+
				        		  "PROJECT(USERCERTIFICATE,(USERID,ALGORITHM))"+
				        		  ","+
				        		  "ALGORITHMS(ALGORITHM)"+
				        	  ")"+
                              ","+
                              "ALGORITHMS("+
                                        	"RELATION(HEADING(ALGORITHM(NAME))BODY())"+
                              			   ")"+
                   ")";
			if (wv_signingAlgorithms != null) {
			// Join only users that use specific algorithms for signing documents
				Set<String> signingAlgorithms = MyString.getNames(wv_signingAlgorithms.getString(), ',');
				// The 30 characters per name only set the initial capacity; the buffer grows as
				// needed.
				StringBuffer signingAlgorithmsRelationText = new StringBuffer(signingAlgorithms.size() * 30).
									append("RELATION(HEADING").
																append("(ALGORITHM(NAME))").
																append("BODY(");
																for (String signingAlgorithm : signingAlgorithms) {
																	 // Each name is passed through BracketParser.meta
																	 // before it is embedded; for "A,B" the body gets one
																	 // TUPLE for each of the two names.
																	 signingAlgorithmsRelationText.append("TUPLE(ALGORITHM(NAME("+BracketParser.meta(signingAlgorithm)+")))");
																}
										signingAlgorithmsRelationText.append("))");
									
		
				// Keeps only rows whose user has a certificate with an algorithm in the listed
				// set, joined on the attributes the two sides share.
				query = "JOIN("+
								query+
								","+
								"JOIN("+
									   "USERCERTIFICATE"+
									   ","+
									   signingAlgorithmsRelationText+
									  ")"+
						    ")";
			}
			if (wv_useridPattern != null) {
				// Restrict by user id pattern
	        			query="RESTRICT("+
	        					        query+
				                      ","+
				                      "MATCHES(THE_STRING(USERID),STRING("+BracketParser.meta(wv_useridPattern.getString())+"))"+
	        				   ")";
			}
			Locale locale = getUserLocale();
			// The raw query result is converted into a list value shaped by the USERIDLIST field
			// definition, together with the user data and locale.
			setPresentationValue
			(
					UsersOverviewPresentation.USERIDLIST,
					ASPLListFactory.getASPLListValue
					(
							getPresentation().getPresentationField(UsersOverviewPresentation.USERIDLIST),
							dbc.
							startTransaction
							(
									this.getUserData().getUserID(),
									true,
									"",
									new byte[0],
									DDLCapture.getDDLCapture(isDDLCapture())
							).
							execQueryAndEndTransaction(query),
							getUserData(),
							locale
					)
			);
			
		}
		catch (ConnectionClosedException e) {
			log(e);
			// A lost connection becomes DBProblem, and server error messages become application
			// exceptions.
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}		
	}

	public void doResumeLogic() throws ASPLException {
		doPresentationLogic();
	}

}
