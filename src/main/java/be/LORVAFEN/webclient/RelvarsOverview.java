/*
 * Lists relvars filtered by an optional name pattern and an optional record-type file name, which
 * may be narrowed by a storage space ID. doPresentationLogic composes a query expression from
 * these inputs, runs it in one transaction and stores the result in RELVARLIST. doInitialLogic
 * runs that query at once only if a pattern or file name is already set, and doResumeLogic always
 * reruns it. The annotations bind RelvarsOverviewPresentation as the initial screen and
 * RelvarsOverviewHelpPresentation as help.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Locale;

/**
 * LORVAFEN WebClient function to view an overview of relvars
 */

@InitialPresentation(
   initialPresentationClass = RelvarsOverviewPresentation.class)

@HelpPresentation(
	helpPresentationClass = RelvarsOverviewHelpPresentation.class)

@OnLinePresentationFunctionCharacteristics (
		leaveFunctionOnExit = false,
		descriptionLocalizationKey = "RelvarsOverview.Text")

public class RelvarsOverview extends RelvarsWebClientFunction {
	/**
	 * initial logic
	 */
	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// A storage space ID alone doesn't start the query, so the missing-file-name error is
		// never raised on entry.
		if (getPresentationValue(RelvarsOverviewPresentation.NAMEPATTERN) != null ||
			getPresentationValue("FILENAME") != null) {
			doPresentationLogic();
		}

	}

	/**
	 * Show relvars overview
	 */
	@Override
	public void doPresentationLogic() throws ASPLException {

		LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
		StringValue namePattern = (StringValue)getPresentationValue(RelvarsOverviewPresentation.NAMEPATTERN);
		PresentationValue fileName =getPresentationValue("FILENAME");
		PresentationValue storageSpaceID =getPresentationValue("STORAGESPACEID");
		String queryExpression;
		// With pattern P the expression is
		// RESTRICT(RELVAR,MATCHES(THE_STRING(RELVARNAME),STRING(m))), where m is P after
		// BracketParser.meta; without a pattern every relvar is taken.
		if (namePattern != null) {
			queryExpression = "RESTRICT(RELVAR,MATCHES(THE_STRING(RELVARNAME),STRING(" +
				BracketParser.meta(namePattern.getString()) + ")))";
		} else {
			queryExpression = "RELVAR";
		}
		if (fileName != null) {
			// Only the file name is trimmed; the name pattern goes in as typed.
			String filenameString = ((StringValue)fileName).getString().trim();
			String cond = "EQ(FILENAME,FILENAME(" +
		                  BracketParser.meta(filenameString) +
		                  "))";
			if (storageSpaceID != null) {
				// With file name f and ID 3, cond becomes
				// AND(EQ(FILENAME,FILENAME(m)),EQ(STORAGESPACEID,INT(3))), where m is f after
				// BracketParser.meta.
				cond = "AND(" + cond + ",EQ("+
				       "STORAGESPACEID,INT(" +
				       ((IntegerValue)storageSpaceID).getInteger() +
				       ")))";
			}
			// Joining with the RELVARNAME projection of matching record types keeps only relvars
			// that have a record type in that file, and adds no other columns.
			queryExpression = "JOIN(" +
					           queryExpression +
				               ",PROJECT(RESTRICT(" +
							   "RECORDTYPE" +
							   "," + cond + "),(" +
							   "RELVARNAME" + ")))";
		} else {
			if (storageSpaceID != null) {
				// An ID without a file name is rejected before any connection is opened.
				throw new StorageSpaceIDWithoutFileNameException();
			}
		}
		try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
			Locale locale = getUserLocale();
			// RELVARLIST rows expect RELVARNAME, RELVARPREDICATE and RELVARID columns.
			// execQueryAndEndTransaction runs the query and ends the transaction in one call, and
			// the rows are converted with the user's locale.
			setPresentationValue("RELVARLIST",
				ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("RELVARLIST"),
					dbc.startTransaction(
						getUserData().getUserID(),
						true,
						"",
						new byte[0],
						DDLCapture.getDDLCapture(isDDLCapture()))
					.execQueryAndEndTransaction(
					  "JOIN(" +
						queryExpression +
						"," +
						"RELVARID" + 
						")"),
					getUserData(),
					locale
				));

		} catch (ConnectionClosedException e) {
			// Both failures are logged first; a closed connection becomes DBProblem, and a server
			// error message becomes an application exception.
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

	/**
	 * Resume logic (in case of recursive behavior)
	 * @throws ASPLException
	 */
	@Override
	public void doResumeLogic() throws ASPLException {
		// enforce new query
		doPresentationLogic();
	}

}
