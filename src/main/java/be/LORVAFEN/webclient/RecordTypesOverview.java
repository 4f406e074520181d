/*
 * Lists record types filtered by file name, storage space ID, a comma-separated list of relvar
 * names, or a relvar name pattern. doPresentationLogic checks which criteria are present and
 * builds query text around RECORDTYPE: an optional join with a relation of the given relvar names,
 * an optional RESTRICT, and a RENAME of three attributes to the list column names. The query runs
 * in one transaction, and its rows fill RECORDTYPELIST. The initial and resume steps call the same
 * logic, so the list is rebuilt from the server each time.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.ListValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.PleaseEnterSelectionCriteriaException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.RelationValueSelectorFactory;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.Locale;

@InitialPresentation(initialPresentationClass = RecordTypesOverviewPresentation.class)
@HelpPresentation(helpPresentationClass = RecordTypesOverviewHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "RecordTypesOverview.Text")
public class RecordTypesOverview extends RecordTypesWebClientFunction {

	@Override
	public void doInitialLogic() throws ASPLException {

		// The first display runs the full search, so it raises
		// PleaseEnterSelectionCriteriaException unless a criterion already has a value.
		doPresentationLogic();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		StringValue fileNameValue = (StringValue) getPresentationValue("FILENAME");
		IntegerValue dataSpaceIDValue = (IntegerValue) getPresentationValue("STORAGESPACEID");
		StringValue relvarNameValue = (StringValue) getPresentationValue("RELVARNAME");
		StringValue namePatternValue = (StringValue) getPresentationValue(RecordTypesOverviewPresentation.NAMEPATTERN);

		// A storage space ID alone does not count as a criterion; that case falls through and is
		// rejected further down.
		if ((fileNameValue == null) &&

		(relvarNameValue == null) && (namePatternValue == null)) {

			throw new PleaseEnterSelectionCriteriaException(getPresentation().getName());
		}

		String restrictCondition = "";

		// With file "F1" and storage space 2, the condition becomes
		// AND(EQ(FILENAME,FILENAME(F1)),EQ(STORAGESPACEID,INT(2))), where F1 is the
		// BracketParser.meta form of the name.
		if (fileNameValue != null) {

			String fileName = fileNameValue.getString().trim();
			restrictCondition = new StringBuilder().append("EQ(").append("FILENAME").append(",").append("FILENAME").append("(").append(BracketParser.meta(fileName))
					.append("))").toString();

			if (dataSpaceIDValue != null) {

				restrictCondition = new StringBuilder().append("AND(").append(restrictCondition).append(",").append("EQ(")
						.append("STORAGESPACEID").append(",").append("INT").append("(").append(dataSpaceIDValue.getInteger()).append(")").append("))")
						.toString();
			}
		}
		else {
			// A storage space ID is accepted only together with a file name.
			if (dataSpaceIDValue != null) {
				throw new StorageSpaceIDWithoutFileNameException();
			}
		}

		String baseExpression = "RECORDTYPE";

		// A pattern and explicit relvar names cannot be combined.
		if (namePatternValue != null) {
			if (relvarNameValue != null) {
				throw new BothNameAndPatternNotAllowedException();
			}

			// The pattern is matched against the string form of RELVARNAME.
			String nameCondition = new StringBuilder().append("MATCHES").append("(THE_STRING(").append("RELVARNAME").append("),").append("STRING")
					.append("(").append(BracketParser.meta(namePatternValue.getString().trim())).append("))").toString();

			if (restrictCondition.length() > 0) {
				restrictCondition = new StringBuilder().append("AND(").append(restrictCondition).append(",").append(nameCondition).append(")").toString();
			}
			else {
				restrictCondition = nameCondition;
			}
		}
		else
			if (relvarNameValue != null) {

				// The relvar name input is split on commas into a one-attribute relation of NAME
				// values called RELVARNAME, and joining it with RECORDTYPE keeps only record types
				// of those relvars.
				baseExpression = new StringBuilder()
						.append("JOIN(")
						.append(RelationValueSelectorFactory.getUnaryRelationValueSelectorExpressionText(MyString.getNames(relvarNameValue.getString().trim(), ','),
								"RELVARNAME", "NAME")).append(",").append(baseExpression).append(")").toString();
			}

		// RESTRICT is added only when a file or pattern condition exists. With only a pattern, the
		// final text is
		// RENAME(RESTRICT(RECORDTYPE,MATCHES(...)),(RELVARNAME,RECORDRELVARNAME,FILENAME,RECORDFILENAME,STORAGESPACEID,RECORDSTORAGESPACEID)).
		if (restrictCondition.length() > 0) {
			baseExpression = new StringBuilder().append("RESTRICT(").append(baseExpression).append(",").append(restrictCondition).append(")").toString();
		}

		// The new names must equal the list sub-field names in RecordTypesOverviewPresentation;
		// RECORDTYPENAME keeps its own name.
		String recordTypeQuery = new StringBuilder().append("RENAME(").append(baseExpression).append(",(")

				.append("RELVARNAME").append(",RECORDRELVARNAME,")
						.append("FILENAME").append(",RECORDFILENAME,")
						.append("STORAGESPACEID").append(",RECORDSTORAGESPACEID")

				.append("))")
						.toString();

		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer());) {

			Locale locale = getUserLocale();

			// The transaction ends with this single query.
			Relation rsp = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).execQueryAndEndTransaction(
					recordTypeQuery);

			ListValue lv = ASPLListFactory.getASPLListValue(getPresentation().getPresentationField(RecordTypesOverviewPresentation.RECORDTYPELIST), rsp, getUserData(),
					locale);

			setPresentationValue(RecordTypesOverviewPresentation.RECORDTYPELIST, lv);
		}

		catch (ConnectionClosedException e) {

			// As in RecordTypesManage, a closed connection becomes DBProblem and a server error
			// message becomes an application exception.
			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e) {

			log(e);
			throw getASPLApplicationException(e);
		}
	}

	@Override
	public void doResumeLogic() throws ASPLException {

		doPresentationLogic();
	}
}
