/*
 * Compares one relvar, named in RELVARNAME, between an upgraded and a sysgenned server and shows
 * the differences in both directions. doInitialLogic runs the comparison at once when the needed
 * inputs are already present; otherwise the user fills in the form and doPresentationLogic runs
 * it. Both relvar values are printed as literal text, and two MINUS queries over those literals
 * run in one transaction on the sysgenned server.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.IntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.messages.ErrorMessageException;

@InitialPresentation(initialPresentationClass = CompareUpgradedToInstalledRelvarPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey="CompareUpgradedToInstalledRelvar.Text")
public class CompareUpgradedToInstalledRelvar extends LorvaFenWebClientFunction {

	public CompareUpgradedToInstalledRelvar() { }
	
	@Override
	public void doInitialLogic() throws ASPLException {
		// Only the relvar name, both server names and both main ports are checked here; when any
		// of them is null nothing runs and the empty form is shown.
		if (getPresentationValue("RELVARNAME") != null  &&
			getPresentationValue("UPGRADEDSERVER") != null && 
			getPresentationValue("SYSGENNEDSERVER") != null && 
			getPresentationValue("UPGRADEDPORT") != null &&
			getPresentationValue("SYSGENNEDPORT") != null) {
			doPresentationLogic();
			}
		}
	
	@Override
	public void doPresentationLogic() throws ASPLException {	
		// The name is used untrimmed as the whole query text on both servers.
		String relvarName = ((StringValue) getPresentationValue("RELVARNAME")).getString();
		try ( DBConnection connectionToUpgradedServer = getDBConnection((((StringValue) getPresentationValue("UPGRADEDSERVER")).getString()).trim() ,
																		((IntegerValue) getPresentationValue("UPGRADEDPORT")).getInteger() , 
		                                                                ((IntegerValue) getPresentationValue("UPGRADEDMONITORPORT")).getInteger()) ;
			  DBConnection connectionToSysgennedServer = 
						     				   getDBConnection((((StringValue) getPresentationValue("SYSGENNEDSERVER")).getString()).trim() ,
					  						   					((IntegerValue) getPresentationValue("SYSGENNEDPORT")).getInteger() , 
				  						   					((IntegerValue) getPresentationValue("SYSGENNEDMONITORPORT")).getInteger()) ;				
				){	
					// The upgraded server is read in a transaction that ends with this query,
					// since nothing else runs there.
					String rtx_upgraded = connectionToUpgradedServer.startTransaction().execQueryAndEndTransaction(relvarName).printValueEscapedWithTypeNames();
					DBTransaction sysgennedServerTransaction = connectionToSysgennedServer.startTransaction();
					String rtx_sysgenned = sysgennedServerTransaction.execQuery(relvarName).printValueEscapedWithTypeNames();
					// Example: if upgraded holds tuples A and B and sysgenned holds B and C, this
					// field gets A and the next one gets C.
					setPresentationValue("UPGRADEDNOTINSYSGENNED"
											,ASPLListFactory.varColumnListFromRelation("UPGRADEDNOTINSYSGENNED"
													, sysgennedServerTransaction.execQuery(new StringBuilder("MINUS(")
																												.append(rtx_upgraded)
																												.append(",")
																												.append(rtx_sysgenned)
																												.append(")")
											 													.toString())
													, getUserLocale()));

					setPresentationValue("SYSGENNEDNOTINUPGRADED"
											,ASPLListFactory.varColumnListFromRelation("SYSGENNEDNOTINUPGRADED"
													, sysgennedServerTransaction.execQuery(new StringBuilder("MINUS(")
																												.append(rtx_sysgenned)
																												.append(",")
																												.append(rtx_upgraded)
																												.append(")")
											 													.toString())
													, getUserLocale()));
					// Ended only after both MINUS queries, because both are evaluated in this
					// transaction.
					sysgennedServerTransaction.end(true);
					}
				catch (ConnectionClosedException e) {
					log(e);
					throw new DBProblem(e);
					}
				catch (ErrorMessageException e) {
					log(e);
					throw new DBProblem(e);
					}
			}
	}
