/*
 * Finds which system-defined relvars hold different contents on two database servers, an upgraded
 * one and a sysgenned one, whose hosts and ports come from the input fields. doPresentationLogic
 * opens both connections and lists relvar names from the sysgenned server's catalog. For each name
 * it runs the same query on both servers, turns each result into literal text, and evaluates
 * XMINUS of the two literals on the sysgenned server. getQuery picks the query for each relvar and
 * rowHashMapFor builds one RELVARLIST row for each relvar whose XMINUS result is not empty.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.ListValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.Relvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@InitialPresentation(initialPresentationClass = CompareUpgradedToInstalledCatalogPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey="CompareUpgradedToInstalledCatalog.Text")
public class CompareUpgradedToInstalledCatalog extends LorvaFenWebClientFunction {

	/**
	 * Relvars that are never compared; a name found here is skipped before either server is
	 * queried.
	 */
	private HashSet<String> contextRelvarNames = new HashSet<String>(Arrays.asList("CURRENTDATE","CURRENTUSER"));
	/**
	 * Maps a relvar name to the comma-separated attributes it is projected on before comparing; it
	 * is filled once in the static block and only read afterwards.
	 */
	private static final HashMap<String,String> doProjectionFor = new HashMap<String,String>();

	static {
		doProjectionFor.put("STORAGESPACE", "FILENAME,STORAGESPACEID");
        doProjectionFor.put("USERCERTIFICATE", "ALGORITHM,USERID");
        doProjectionFor.put("CLIENTCERTIFICATE", "ALGORITHM,CLIENTID");
        doProjectionFor.put("RELVARCARDINALITY", "RELVARNAME");
		}
	
	@Override
	public void doPresentationLogic() throws ASPLException {
		ListValue relvarList = new ListValue("RELVARLIST");
		
		// Both connections are resources of this try, so they are closed on normal exit and
		// whenever one of the exceptions below is thrown; server names are trimmed and ports are
		// used as given.
		try ( DBConnection connectionToUpgradedServer = getDBConnection((((StringValue) getPresentationValue("UPGRADEDSERVER")).getString()).trim() ,
			  ((IntegerValue) getPresentationValue("UPGRADEDPORT")).getInteger() , 
		      ((IntegerValue) getPresentationValue("UPGRADEDMONITORPORT")).getInteger()) ;
			  DBConnection connectionToSysgennedServer = 
						     				   getDBConnection((((StringValue) getPresentationValue("SYSGENNEDSERVER")).getString()).trim() ,
			  						     		((IntegerValue) getPresentationValue("SYSGENNEDPORT")).getInteger() , 
	  						     				((IntegerValue) getPresentationValue("SYSGENNEDMONITORPORT")).getInteger()) ; )
		{	
			DBTransaction upgradedEngineTransaction = connectionToUpgradedServer.startTransaction();
			DBTransaction sysGennedEngineTransaction = connectionToSysgennedServer.startTransaction();			
			// The names come only from the sysgenned server, so a relvar that exists only on the
			// upgraded server is never examined.
			for (Relvar relvar : 
				DBObjectFactory.getObjectCollectionIgnoringMissingSetters(sysGennedEngineTransaction.execQuery("PROJECT(JOIN(SYSTEMDEFINEDRELVAR,RELVAR),RELVARNAME)"),Relvar.class)) {
					String relvarName = relvar.getRelvarName();
					if (!contextRelvarNames.contains(relvarName)) {
							// Printing with escaped type names yields a literal that can be placed
							// inside query text, which lets both results be combined in one
							// expression on a single server.
							String rtx_upgraded = upgradedEngineTransaction.execQuery(getQuery(relvarName)).printValueEscapedWithTypeNames();
							String rtx_sysgenned = sysGennedEngineTransaction.execQuery(getQuery(relvarName)).printValueEscapedWithTypeNames();
							Relation symmetricDifference = sysGennedEngineTransaction.execQuery(
																new StringBuilder("XMINUS(")
																			 					.append(rtx_upgraded)
											 													.append(",")
											 													.append(rtx_sysgenned)
											 													.append(")")
											 													.toString());						
							// An empty result means the two relvar values matched, and the relvar
							// is left out of the list.
							if (symmetricDifference.size() > 0) {
								relvarList.append(rowHashMapFor(relvarName));
								}
							}
					}
			setPresentationValue("RELVARLIST", relvarList);
			}
		catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
			}
		catch (ErrorMessageException e) {
			log(e);
			throw new DBProblem(e);
			}
		catch (ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
			}
		catch (ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
			}
		}

	/**
	 * Example: STORAGESPACE gives PROJECT(STORAGESPACE,(FILENAME,STORAGESPACEID)); a name not in
	 * the map, such as RELVAR, is returned unchanged, so the whole relvar is compared.
	 */
	private static String getQuery(String relvarName) {
		if (doProjectionFor.containsKey(relvarName)) {
			return new StringBuilder("PROJECT(")
							.append(relvarName)
							.append(",(")
							.append(doProjectionFor.get(relvarName))
							.append("))")
							.toString();
			}
		else {
			return relvarName;
			}
		}
	
	/**
	 * The single key RELVARNAME matches the nested field declared for each row of RELVARLIST.
	 */
	private static HashMap<String,PresentationValue> rowHashMapFor(String name) {
		HashMap<String,PresentationValue> hashMap = new HashMap<String,PresentationValue>();
		hashMap.put("RELVARNAME", new StringValue(name));
		return hashMap;
		}
	}
