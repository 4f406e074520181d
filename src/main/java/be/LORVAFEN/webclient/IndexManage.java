package be.LORVAFEN.webclient;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.ConstructorMissingException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.Tuple;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.Index;
import be.LORVAFEN.util.BracketParser;
import be.WAAR.PresentationLayer.GenericIntegerValue;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;
import be.erwinsmout.MyMessageFormat;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * The state machine which represents the function
 * in which the user can view and modify the details
 * of the index.
 * 
 */
public class IndexManage extends IndexWebClientFunction {
	/**
	 * This method is executed (at the lastest) at the 
	 * start of the function. It verifies that one unique
	 * index has been selected.  It fetches the index details
	 * from the database and commands the presentation
	 * to change to the Index Manage details page.
	 * 
	 * @throws WaarException Various Waar exceptions can occur
	 *                       within this method.
	 */
	private void processIndexSelect() throws WaarException {
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		AbstractRelation rsp = getMatchingIndexesRelation(lorvafenServer);
		if (rsp.size() == 1) {
			try {
				Index index = (Index)rsp.toObjectCollectionIgnoringMissingSetters(Index.class).iterator().next();
				setPresentation("IndexManageDetails");
				setLorvaFenServerPortPresentationValues(lorvafenServer);
				String relvarName = index.getRelvarName();
				String indexName = index.getName();
				setPresentationValue("RELVARNAME",relvarName);
				setPresentationValue("INDEXNAME",indexName);
				setPresentationValue("RECORDTYPENAME",index.getRecordTypeName());
				setPresentationValue("FILENAME",index.getFileName());
				setPresentationValue("STORAGESPACEID",index.getStorageSpaceID());
				setPresentationValue("INDEXTYPE",((Tuple)rsp.iterator().next()).value("INDEXTYPE"));
				setComponentListValue(relvarName,indexName,lorvafenServer);
				saveInFunctionContext("INDEX",index);
			} catch (ConstructorMissingException e) {
				log(e);
				throw new IllDefinedDBInterfaceClassException(e,getUserLocale());
			} catch (ClassDoesNotImplementDBObjectException e) {
				log(e);
				throw new IllDefinedDBInterfaceClassException(e,getUserLocale());
			}	
		}
	}
	/**
	 * The method to retrieve the components of the index, ordered
	 * by ordinal, which are then to be displayed in the Index Manage
	 * Details presentation.
	 * 
	 * @param relvarName The name of the base relvar for which the
	 *                   the index relation must be chosen.
	 * @param indexName The name of the index which has been selected.
	 * @param lorvafenServer The server to be used.
	 * @throws DBProblem Thrown if a problem occurs while
	 *                   a relation which satisfies the 
	 *                   parameters supplied is retrieved.
	 * @throws WAARApplicationException This exception can be thrown
	 *                   when a server function if it occurs
	 *                   but can also be thrown by various 
	 *                   functions in the Waar Framework.
	 */
	private void setComponentListValue(String relvarName,String indexName, LorvaFenServer lorvafenServer) throws WaarException {
		DBConnection dbc = getDBConnection(lorvafenServer);
		try {
			setPresentationValue("COMPONENTLIST",
					             getWAARListValue(
					            		 "COMPONENTLIST",
							             dbc.startTransaction(getUserData().getUserID(),
									                              true,
									                              "",
									                              new byte[] {},
									                              true,
									                              TransactionMode.READONLY,
									                              DDLCapture.getDDLCapture(isDDLCapture())).
						                       execQueryAndEndTransaction(
						                    		       new StringBuilder("RESTRICT(INDEXCOMPONENT,AND(EQ(RELVARNAME,NAME(").append(BracketParser.meta(relvarName)).append(
						                    		    		   ")),EQ(").append("INDEXNAME").append(",NAME(").append(BracketParser.meta(indexName)).append(")))),(").append("ORDINAL").append(")").toString()),
						                       null));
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
	 * If this method is executed the setting of
	 * the function's name will be established and the
	 * task which verifies the adequacy of the specified
	 * index selection rule will be performed.
	 * 
	 * @throws WaarException Various Waar exceptions can occur
	 *                       within this method.
	 */
	public void doInitialLogic() throws WaarException {
		setLorvaFenServerPortPresentationValues();
		setPresentationValue("FUNCTION",new GenericStringValue("Manage"));
		processIndexSelect();
	}
	/**
	 * This method is executed after each presentation change. It either
	 * processes the index selection or stores the modified index
	 * details in the database.
	 * 
	 * @throws WaarException Various Waar exceptions can occur
	 *                       within this method.
	 */
	public void doPresentationLogic() throws WaarException {
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		if (getPresentation().getName().equalsIgnoreCase("IndexSelect")) {
			processIndexSelect();
		} else {
			Index index = (Index)getFromFunctionContextMandatory("INDEX");
			String newIndexName = ((GenericStringValue)getPresentationValue("INDEXNAME")).getString();
			index.setName(newIndexName);
			index.setFileName(((GenericStringValue)getPresentationValue("FILENAME")).getString());
			index.setStorageSpaceID(((GenericIntegerValue)getPresentationValue("STORAGESPACEID")).getInteger());
			try {
				String oldIndexName = ((Index)index.getPreUpdateState()).getName();
				LinkedList<Object> updateCmds = new LinkedList<Object>(Arrays.asList(index.dbUpdateCommand("INDEX")));
				if (!index.getName().equals(oldIndexName)) {
					String restrictCondition = new StringBuilder("AND(EQ(RELVARNAME,NAME(").append(BracketParser.meta(index.getRelvarName())).append(")),EQ(").append("INDEXNAME").append(",NAME(").append(BracketParser.meta(oldIndexName)).append(")))").toString();
					String updateSpec = new StringBuilder("(INDEXNAME(NAME(").append(BracketParser.meta(newIndexName)).append(")))").toString();
					updateCmds.addLast(new StringBuilder("UPDATE INDEXID,RESTRICT(INDEXID,").append(restrictCondition).append("),").append(updateSpec).toString());
					updateCmds.addLast(new StringBuilder("UPDATE INDEXCOMPONENT,RESTRICT(INDEXCOMPONENT,").append(restrictCondition).append("),").append(updateSpec).toString());
					updateCmds.addLast(new StringBuilder("UPDATE INDEXATTRIBUTE,RESTRICT(INDEXATTRIBUTE,").append(restrictCondition).append("),").append(updateSpec).toString());
					updateCmds.addLast(new StringBuilder("UPDATE TUPLEINDEX,RESTRICT(TUPLEINDEX,").append(restrictCondition).append("),").append(updateSpec).toString());
					updateCmds.addLast(new StringBuilder("UPDATE RECORDTYPE,RESTRICT(RECORDTYPE,").append(restrictCondition).append("),").append(updateSpec).toString());
				}
				DBConnection dbc = getDBConnection(lorvafenServer);
				try {
					dbc.startTransaction(getUserData().getUserID(),
							             true,
							             "",
							             new byte[] {},
                                         DDLCapture.getDDLCapture(isDDLCapture())).
					    execMultipleStatementAndEndTransaction(updateCmds);
				} catch (ConnectionClosedException e) {
					log(e);
					throw new DBProblem(e,getUserLocale());
				} catch (ErrorMessageException e) {
					log(e);
					throw getWAARApplicationException(e);
				} finally {
					dbc.close();
				}
				setComponentListValue(index.getRelvarName(),newIndexName,lorvafenServer);
			} catch (NoUpdatesException e) {
			}
			
		}
	}
	/**
	 * This method is executed upon a resume into the
	 * function. The component list of the index is
	 * refreshed.
	 * 
	 * @throws WaarException Various Waar exceptions can occur
	 *                       within this method.
	 */
	public void doResumeLogic() throws WaarException {
		Index index = (Index)getFromFunctionContextMandatory("INDEX");
		setComponentListValue(index.getRelvarName(),index.getName(),setLorvaFenServerPortPresentationValues());
	}
	/**
	 * The initial presentation in this function is the
	 * index selection parameter specification presentation. 
	 * The following name is therefore repurned:
	 * <code>"IndexSelect"</code>
	 * 
	 * @return The value <code>"IndexSelect"</code>	 
	 */
	public String getInitialPresentationName() {
		return "IndexSelect";
	}
	/**
	 * The name of the function. Used in a popup menu.
	 * 
	 * @return The name of the function.
	 */
	public String getPresentationFunctionDescription(String language) {
		return MyMessageFormat.format(I18N.getString(getUserLocale(),"IndexManage.Text"),new String[0]);
	}
	/**
	 * The value <code>false</code> indicates that it is necessary
     * for a subsequent function to appear in the event strip.
     * 
	 * @return <code>false</code> in all cases.
	 */
	public boolean leaveFunctionOnExit() {
		return false;
	}
}
