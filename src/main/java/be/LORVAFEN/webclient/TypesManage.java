package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyHashMap;
import be.LORVAFEN.util.MyReadOnlyEntry;
import be.LORVAFEN.util.SnapShotIsolationMode;

import java.util.Map;

/**
 * Transfers to the management function that fits the kind of the selected
 * type (java-backed, constrained or user-defined).
 */
@InitialPresentation(initialPresentationClass = ConstrainedTypesSelectPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = false, descriptionLocalizationKey = "TypesManage.Text")

public class TypesManage extends TypesWebClientFunction {

	/**
	 * Try to transfer to the type management function, given the name of the
	 * type to be managed. If the selected type does not exist, an exception is
	 * thrown.
	 * 
	 * @throws ASPLException
	 */
	private void processSelectedType() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		// The name is trimmed, so surrounding blanks entered by the user affect neither the lookup
		// nor the parameter passed on.
		String typeName = ((StringValue) getPresentationValue("TYPENAME")).getString().trim();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer());) {
			// The fragment starts with a comma and closes the parenthesis left open by each query
			// prefix, giving for example RESTRICT(CONSTRAINEDTYPE,EQ(TYPENAME,NAME(T))).
			String expression = new StringBuilder(",EQ(TYPENAME,NAME(")
					.append(BracketParser.meta(typeName)).append(")))").toString();
			// The three kinds are looked up in one transaction. Results come back in the order of
			// the query array, which the index checks below rely on.
			Relation[] queryResult = dbc.startTransaction(getUserData().getUserID(), true, "",
					new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()),
					SnapShotIsolationMode.OFF).execQueriesAndEndTransaction(
							new String[] { new StringBuilder("RESTRICT(JAVABACKEDTYPE").append(expression).toString(),
									new StringBuilder("RESTRICT(CONSTRAINEDTYPE").append(expression).toString(),
									new StringBuilder("RESTRICT(USERDEFINEDTYPE").append(expression).toString() });
			Map<String, String> functionParameters = MyHashMap.createMap(
					new MyReadOnlyEntry<String, String>("TYPENAME", typeName));
			// The first kind with a matching tuple decides the target function, checked in the
			// order java-backed, then constrained, then user-defined.
			if (queryResult[0].size() > 0) {
				transferTo(new JavaBackedTypesManage(), functionParameters);
			} else if (queryResult[1].size() > 0) {
				transferTo(new ConstrainedTypesManage(), functionParameters);
			} else if (queryResult[2].size() > 0) {
				transferTo(new UserDefinedTypesManage(), functionParameters);
			} else {
				// A name found in none of the three relvars is reported as a constrained type not
				// found.
				throw new ConstrainedTypeNotFoundException(typeName);
			}
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		if (getPresentationValue("TYPENAME") != null) {
			// only process when a type name was passed in, which is not the
			// case when this function is called directly from the menu
			processSelectedType();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		processSelectedType();
	}

	// no need to override doResumeLogic

}
