package be.LORVAFEN.webclient;

import be.LORVAFEN.client.AbstractRelation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.ConstructorMissingException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DDLCapture;
import be.LORVAFEN.client.ErrorMessageException;
import be.LORVAFEN.client.Tuple;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.Index;
import be.WAAR.PresentationLayer.GenericStringValue;
import be.WAAR.PresentationLayer.WaarException;
import be.erwinsmout.MyMessageFormat;

import java.util.Arrays;

/**
 * The class represents the state machine of the
 * function in which indexes can be deleted.
 * 
 */
public class IndexDelete extends IndexWebClientFunction {
	boolean leave = false;
	
	/**
	 * This method is executed (at the latest) at the 
	 * start of the function. It verifies that one unique
	 * index has been selected.  It fetches the index details
	 * from the database and commands the presentation
	 * to change to the Index Delete details page.
	 * 
	 * @throws WaarException Various Waar exceptions can occur
	 *                       within this method.
	 * @throws NameOrFileRequiredException If neither name
	 *                       or a file has been entered into
	 *                       the index selection presentation
	 *                       as a selection criterion.
	 */
	private void processIndexSelect() throws WaarException, NameOrFileRequiredException {
		LorvaFenServer lorvafenServer = setLorvaFenServerPortPresentationValues();
		AbstractRelation rsp = getMatchingIndexesRelation(lorvafenServer);
		if (rsp.size() == 1) {
			DBConnection dbc = getDBConnection(lorvafenServer);
			try {
				Index index = (Index)rsp.toObjectCollectionIgnoringMissingSetters(Index.class).iterator().next();
				setPresentation("IndexDeleteConfirm");
				setLorvaFenServerPortPresentationValues(lorvafenServer);
				String relvarName = index.getRelvarName();
				setPresentationValue("RELVARNAME",relvarName);
				String indexName = index.getName();
				setPresentationValue("INDEXNAME",indexName);
				setPresentationValue("RECORDTYPENAME",index.getRecordTypeName());
				setPresentationValue("FILENAME",index.getFileName());
				setPresentationValue("STORAGESPACEID",index.getStorageSpaceID());
				setPresentationValue("INDEXTYPE",((Tuple)rsp.iterator().next()).value("INDEXTYPE"));
				setPresentationValue("COMPONENTLIST",getWAARListValue("COMPONENTLIST",
						                                              dbc.startTransaction(
							                                              getUserData().getUserID(),
									                                      true,
									                                      "",
									                                      new byte[] {},
									                                      DDLCapture.getDDLCapture(isDDLCapture())).
						                                          execQueryAndEndTransaction(
								                                      new StringBuilder("RESTRICT(INDEXCOMPONENT,AND(EQ(RELVARNAME,NAME(").append(relvarName).append(")),EQ("
						                                      ).append("INDEXNAME").append(",NAME(").append(indexName).append(")))),(").append("ORDINAL").append(")").toString()), 
						                                      null));
				saveInFunctionContext("INDEX",index);
			} catch (ConstructorMissingException e) {
				log(e);
				throw new IllDefinedDBInterfaceClassException(e,getUserLocale());
			} catch (ClassDoesNotImplementDBObjectException e) {
				log(e);
				throw new IllDefinedDBInterfaceClassException(e,getUserLocale());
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
		setPresentationValue("FUNCTION",new GenericStringValue("Delete"));
		processIndexSelect();
	}
	/**
	 * This method is executed after each presentation change. It verifies 
	 * whether a valid index name or file has been entered in the index selection
	 * presentation. If this proves to be the case, the corresponding tuples are 
	 * retrieved from the database and written to the index details presentation.
	 * Once a valid presentation change is commanded, the index data is deleted from
	 * the database.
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
			DBConnection dbc = getDBConnection(lorvafenServer);
			try {
				String relvarName = index.getRelvarName();
				String indexName = index.getName();
				String unassertCommand = new StringBuilder("UNASSERT ATTRIBUTEVALUEDISTRIBUTION,SEMIMINUS(RESTRICT(ATTRIBUTEVALUEDISTRIBUTION,EQ(RELVARNAME,NAME(").append(relvarName).append("))),PROJECT(RESTRICT("
						).append("INDEXATTRIBUTE").append(",AND(EQ(").append("RELVARNAME").append(",NAME(").append(relvarName).append(")),NOT(EQ(").append("INDEXNAME").append(",NAME(").append(indexName
						).append("))))),(").append("RELVARNAME").append(",").append("ATTRIBUTENAME").append(")))").toString();
				String deleteComponentsCommand = new StringBuilder("DELETE INDEXCOMPONENT,RESTRICT(INDEXCOMPONENT,AND(EQ(NAME(").append(indexName).append("),"
						).append("INDEXNAME").append("),EQ(").append("RELVARNAME").append(",NAME(").append(relvarName).append("))))").toString();
				dbc.startTransaction(getUserData().getUserID(),
						             true,
						             "",
						             new byte[] {},
						             DDLCapture.getDDLCapture(isDDLCapture())).
				    execMultipleStatementAndEndTransaction(
				    		                           Arrays.asList(new Object[] {
				    		                        		   index.dbDeleteCommand("INDEX"),
				    		                        		   index.dbUnAssertCommand("TUPLEINDEX"),
				    		                        		   unassertCommand,
				    		                        		   deleteComponentsCommand}));
				leave = true;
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
	}
	/**
	 * This method is executed upon a resume into the
	 * function. No tasks are to be performed.
	 * 
	 */
	public void doResumeLogic() {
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
		return MyMessageFormat.format(I18N.getString(getUserLocale(),"IndexDelete.Text"),new String[0]);
	}
	/**
	 * The value <code>false</code> indicates that it is necessary
     * for a subsequent function to appear in the event strip.
     * 
	 * @return <code>true</code> once the index has been deleted,
	 *         <code>false</code> otherwise.
	 */
	public boolean leaveFunctionOnExit() {
		return leave;	
	}
}
