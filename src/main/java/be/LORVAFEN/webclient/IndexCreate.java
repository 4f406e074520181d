package be.LORVAFEN.webclient;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.DmlAddCommand;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.jsba.Index;
import be.LORVAFEN.client.jsba.IndexComponent;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.NameValueResult;
import be.LORVAFEN.util.NoClosingBracketException;
import be.LORVAFEN.util.NoOpeningBracketException;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.NumberedEnumerationValue;
import be.WAAR.PresentationLayer.WaarException;
import be.erwinsmout.MyMessageFormat;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * This class represents the state machine of the
 * function which allows the user to define a new
 * index.
 * 
 */
public class IndexCreate extends IndexWebClientFunction {

	/**
	 * The method to check that the data storage
	 * space specified exists.
	 * 
	 * @param transaction The transaction to be used 
	 *                    to commuicate with the server.
	 * @param wv_indexType The index type entered by 
	 *                     the user.
	 * @param storageSpaceQuery The query to be executed
	 *                          to determine whether the
	 *                          data storage space specified
	 *                          exists.
	 * @throws StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException Thrown
	 *                                  if the specified
	 *                                  storage space does
	 *                                  not exist.
	 * @throws ConnectionClosedException Thrown if a problem
	 *                                   with the connections
	 *                                   to the LORVAFEN server,
	 *                                   occurs while the transaction
	 *                                   is active.
	 * @throws ErrorMessageException Thrown if the server indicates
	 *                               that the statement could
	 *                               not be executed.
	 */
	private void checkStorageSpace(DBTransaction transaction, NumberedEnumerationValue wv_indexType, String storageSpaceQuery) throws StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException, ConnectionClosedException, ErrorMessageException {
		if (transaction.execQuery(storageSpaceQuery).size() == 0) {
			throw new StorageSpaceSpecifiedDoesNotMatchIndexTypeSpecifiedException(wv_indexType.getStringValue(),getUserLocale());
		}
	}
	/**
	 * This method is executed upon the initial entry into the
	 * function. No tasks are to be performed except 
	 * initialisation of the presentation.
	 * 
	 * @throws WaarException Various Waar exceptions can occur
	 *                       within this method.
	 */
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues();
	}
	/**
	 * This method is executed after each presentation change. It
	 * verifies whether the presentation to be left is valid. If valid
	 * the index data is stored in the database. If not, a Waar
	 * Exception is thrown.
	 * 
	 * @throws WaarException Theis exception will be thrown if an
	 *                       error in the specification of an index
	 *                       component occurs or if the data storage
	 *                       specified does not exist.
	 */
	public void doPresentationLogic() throws WaarException {
		String storageSpaceQuery;
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		DBConnection dbc = getDBConnection(lorvafenServer);
		try {
			DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
			String recordTypeName = ((GenericStringValue)getPresentationValue("RECORDTYPENAME")).getString().trim();
			String relvarName = ((GenericStringValue)getPresentationValue("RELVARNAME")).getString().trim();	
			String indexName = ((GenericStringValue)getPresentationValue("INDEXNAME")).getString().trim();	
			String fileName = ((GenericStringValue)getPresentationValue("FILENAME")).getString().trim();
			int storageSpaceID = ((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger();
			Index index = new Index(relvarName,indexName,recordTypeName,fileName,storageSpaceID);
			LinkedList<DmlAddCommand> cmds = new LinkedList<DmlAddCommand>(Arrays.asList(index.dbAddCommand("INDEX")));
			NumberedEnumerationValue wv_indexType = (NumberedEnumerationValue)getPresentationValue("INDEXTYPE");
			int indexType = wv_indexType.getIntegerValue();
			String restrictCondition = new StringBuilder("AND(EQ(FILENAME,FILENAME(").append(BracketParser.meta(fileName)).append(")),EQ(").append("STORAGESPACEID").append(",INT(").append(storageSpaceID).append(")))").toString();
			switch (indexType) {
			case 1:
				storageSpaceQuery = new StringBuilder("RESTRICT(UNION(HASHINGINDEXSPACE,PROJECT(MULTIHASHINGINDEXSPACE,(FILENAME,STORAGESPACEID))),").append(restrictCondition).append(")").toString();
				checkStorageSpace(startTransaction, wv_indexType, storageSpaceQuery);
				break;
			case 2:
				storageSpaceQuery = new StringBuilder("RESTRICT(TREEINDEXSPACE,").append(restrictCondition).append(")").toString();
				checkStorageSpace(startTransaction, wv_indexType, storageSpaceQuery);
				break;
			default:
				cmds.addLast(index.dbAddCommand("TUPLEINDEX"));
			}
			GenericStringValue wv_indexComponentExpressions = (GenericStringValue)getPresentationValue("INDEXCOMPONENTS");
			if (wv_indexComponentExpressions != null) {
				int ordinal = 10;
				String indexComponentExpressions = wv_indexComponentExpressions.getString().trim();
				while (indexComponentExpressions.length() > 0) {
					int cp = indexComponentExpressions.indexOf(',');
					int bp = indexComponentExpressions.indexOf('(');
					String indexComponentExpression;
					if ((bp >= 0) && (bp <= cp)) {
						try {
							NameValueResult nvr = BracketParser.getNameAndMandatoryValueFromNonEscaped(indexComponentExpressions,0);
							indexComponentExpression = nvr.getNameValuePair().getValue();
							indexComponentExpressions = indexComponentExpressions.substring(nvr.getNextParsePos());
						} catch (NoOpeningBracketException e) {
							throw new ExpectedBracketsMissingException(indexComponentExpressions,getUserLocale());
						} catch (NoClosingBracketException e) {
							throw new ExpectedBracketsMissingException(indexComponentExpressions,getUserLocale());
						}
					} else if (cp < 0) {
						indexComponentExpression = indexComponentExpressions;
						indexComponentExpressions = "";
					} else {
						indexComponentExpression = indexComponentExpressions.substring(0,cp);
						indexComponentExpressions = indexComponentExpressions.substring(cp+1);
					}
					cmds.addLast(new IndexComponent(relvarName,indexName,ordinal,indexComponentExpression).dbAddCommand("INDEXCOMPONENT")); 
					ordinal = ordinal + 10;			
				}
			}
			startTransaction.execMultipleStatementAndEndTransaction(cmds);
		} catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e,getUserLocale());
		} catch (ErrorMessageException e) {
			log(e);
			throw getWAARApplicationException(e);
		} finally {
			dbc.close();
		}
	}
	/**
	 * This method is executed upon a resume into the
	 * function. No tasks are to be performed.
	 * 
	 */
	public void doResumeLogic() {
	}
	/**
	 * There is no initial logic  in this function. 
	 * Therefore, null is returned here.
	 * 
	 * @return Null.
	 */
	public String getInitialPresentationName() {
		return null;
	}
	/**
	 * The name of the function. Used in a popup menu.
	 * 
	 * @return The name of the function.
	 */
	public String getPresentationFunctionDescription(String language) {
		return MyMessageFormat.format(I18N.getString(getUserLocale(),"IndexCreate.Text"),new String[0]);
	}
	/**
	 * The value <code>true</code> indicates that it is not necessary
     * for a subsequent function to appear in the event strip.
     * 
	 * @return <code>true</code> in all cases.
	 */
	public boolean leaveFunctionOnExit() {
		return true;	
	}
}
