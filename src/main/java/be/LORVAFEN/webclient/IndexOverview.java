package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.TransactionMode;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;

public class IndexOverview extends IndexWebClientFunction {
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues();
		if (getPresentationValue("FILENAME") != null || getPresentationValue("RELVARNAME") != null)
			doPresentationLogic();
	}

	public void doPresentationLogic() throws WaarException {
		// get all specified input values. 
		// if set, these will be interpreted as search specs
		final LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		final GenericStringValue wv_relvarName = (GenericStringValue)getPresentationValue("RELVARNAME");
		final GenericStringValue wv_fileName = (GenericStringValue)getPresentationValue("FILENAME");
		final GenericIntegerValue wv_indexSpaceID = (GenericIntegerValue)getPresentationValue("STORAGESPACEID");

		String restrictCondition = "";
		if (wv_fileName != null) {
			restrictCondition = "EQ(FILENAME,FILENAME("+wv_fileName.getString().trim()+"))";
				
			// If we have an entered file name, and an entered indexspace id,
			// add this to the query condition
			if (wv_indexSpaceID != null)
				restrictCondition = "AND("+
										restrictCondition+","+
										"EQ("+
											"STORAGESPACEID"+","+
											"INT("+wv_indexSpaceID.getInteger()+")"+
									"))";	// TODO: test explicitly that storagespaceid must be an integer 
		}
		else	// Filename == null, test whether indexspaceid also was null
			if (wv_indexSpaceID != null)
				// no sense in allowing a search for indexspaceid without specifying corresponding filename
				throw new StorageSpaceWithoutFileNameException(getUserLocale());

		if (wv_relvarName != null) {
			final String relvarName = wv_relvarName.getString();
			// if we already had specified a restrictCondition in 
			// the above file name conditions, add this one to the condition. 
			// else, just set this one as it is
			if (restrictCondition.length() > 0)
				restrictCondition = "AND("+
										restrictCondition+","+
										"EQ("+
											"RELVARNAME"+","+
											"NAME("+relvarName+")"+
									"))";
			else
				restrictCondition = "EQ(RELVARNAME,NAME("+relvarName+"))";
		}

		// The condition to use in the final expression
		// on top of the index relvar
		String restrictExpressionOnIndexRelvar;

		if (restrictCondition.length() > 0) 
			restrictExpressionOnIndexRelvar = "RESTRICT("+"INDEX"+","+restrictCondition+")";
		else 
			// no conditions
			restrictExpressionOnIndexRelvar = "INDEX";


		final DBConnection dbc = getDBConnection(lorvafenServer);
		try {
			setPresentationValue(	"INDEXLIST", 
									getWAARListValue( 
										"INDEXLIST",
										dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY, DDLCapture.getDDLCapture(isDDLCapture()))
											.execQueryAndEndTransaction(
												"UNION("+
													"EXTEND("+
														"JOIN("+
														restrictExpressionOnIndexRelvar
														+","+
														"TUPLEINDEX"+
														"),"+
														"("+
															"INDEXTYPE(STRING(TUPLEINDEX))"+
														")"+
													"),"+
													"JOIN("+
														"SEMIMINUS("+
														restrictExpressionOnIndexRelvar
														+","+
														"TUPLEINDEX"+
														"),"+
														"UNION("+
															"EXTEND("+
																"UNION("+
																	"HASHINGINDEXSPACE"+","+
																	"PROJECT("+
																		"MULTIHASHINGINDEXSPACE"+","+
																		"("+
																			"STORAGESPACEID"+","+
																			"FILENAME"+
																		")"+
																	")"+
																"),"+
																"("+
																	"INDEXTYPE(STRING(HASH))"+
																")"+
															"),"+
															"EXTEND("+
																"TREEINDEXSPACE"+","+
																"("+
																	"INDEXTYPE(STRING(TREE))"+
																")"+
															")"+
														")"+
													")"+
												")"
										), 
										null
									)
								);
		}
		catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e, getUserLocale());
		}
		catch (ErrorMessageException e) {
			log(e);
			throw getWAARApplicationException(e);
		}
		finally {
			dbc.close();
		}
	}

	public void doResumeLogic() throws WaarException {
		doPresentationLogic();
	}

	public String getInitialPresentationName() {
		return null;	// this function has no initial presentation of its own
	}

	public String getPresentationFunctionDescription(String language) {
		return I18N.getString(getUserLocale(), "IndexOverview.Text");
	}

	public boolean leaveFunctionOnExit() {
		return false;
	}
}
