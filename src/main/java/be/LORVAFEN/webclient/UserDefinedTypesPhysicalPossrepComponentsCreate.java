/*
 * Web-client function that adds physical possrep components to a user-defined type in one or more
 * page submissions. The first page gives a type name and comma-separated component names and type
 * names; processInitialPresentation builds one add command per component and looks up the possreps
 * recorded for that type in UDTPOSSREPCOMPONENT. If there are none it runs the commands at once;
 * otherwise it stores the commands and a placeholder per component/possrep pair in the function
 * context and opens an expression page. processRequiredPPCPresentation fills one placeholder per
 * submission and, once none is empty, runs everything as one multiple assignment.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.Relations;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAddCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.UserDefinedTypePPCValueSelector;
import be.LORVAFEN.client.jsba.UserDefinedTypePhysicalPossrepComponent;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyReadOnlyEntry;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.NoClosingBracketException;
import be.LORVAFEN.util.NoValueCorrespondingToNameException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

@InitialPresentation(initialPresentationClass=UserDefinedTypesPhysicalPossrepComponentsCreatePresentation.class)
@HelpPresentation(helpPresentationClass=UserDefinedTypesPhysicalPossrepComponentsCreateHelpPresentation.class)
public  class UserDefinedTypesPhysicalPossrepComponentsCreate extends UserDefinedTypesWebClientFunction
{	

	/**
	 * Name of the relation-valued attribute produced by GROUP in the possrep query, holding each
	 * possrep's component names.
	 */
	private static final NameIdentifier COMPONENTS=NameIdentifier.get("COMPONENTS");

	private static final String NONPHYSICALPOSSREPCOMPONENTNAMES = "NONPHYSICALPOSSREPCOMPONENTNAMES";
	/**
	 * Keys for state kept in the function context between submissions; the command set and both
	 * maps written by processInitialPresentation are read back by processRequiredPPCPresentation.
	 */
	private static final String FC_COMMANDS = "COMMANDS";
	private static final String FC_REQUIREDPPCSINFO2 = "REQUIREDPPCSINFO";
	private static final String FC_REQUIREDPPCS2 = "REQUIREDPPCS";
	private static final String FC_REQUIREDPPCID = "REQUIREDPPCID";
	
	/**
	 * Set true only after the commands have been executed, so leaveFunctionOnExit returns to
	 * function selection; it stays false while expressions are missing or when an exception is
	 * thrown.
	 */
	private boolean leave=false;
	

	private void  processInitialPresentation() throws ASPLException
	{
		
		LorvaFenServerSession lorvafenServer=setLorvaFenServerPortPresentationValues();
		
		//get user input to the presentation fields
		String typeName=((StringValue)getPresentationValue("TYPENAME")).getString().trim();
		StringValue wv_possrepComponentNames=(StringValue)getPresentationValue(UserDefinedTypesPhysicalPossrepComponentsCreatePresentation.POSSREPCOMPONENTNAMES);
		// Duplicate component names are dropped but type names are not, so "A,A" against
		// "INTEGER,INTEGER" gives counts 1 and 2 and fails the check below.
		Set<String> possrepComponentNames=MyString.getNamesInEntryOrderWithoutDuplicates(wv_possrepComponentNames==null?"":wv_possrepComponentNames.getString().trim(),',');
		StringValue wv_possrepComponentTypeNames=(StringValue)getPresentationValue(UserDefinedTypesPhysicalPossrepComponentsCreatePresentation.POSSREPCOMPONENTTYPENAMES);
		LinkedList<String> possrepComponentTypeNames=MyString.getNamesInEntryOrder(wv_possrepComponentTypeNames==null?"":wv_possrepComponentTypeNames.getString().trim(),',');
		if (possrepComponentNames.size()!=possrepComponentTypeNames.size()) throw new UnEqualNumberOfComponentNamesAndComponentTypeNamesException(possrepComponentNames, possrepComponentTypeNames);
		
		//prepare and execute command
		Set<DmlAddCommand> cmds=new HashSet<DmlAddCommand>();
		try (DBConnection dbc=getDBConnection(lorvafenServer.getServer()))
		{
			//start transaction
			DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(),true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
						
			//get current maximum ordinal value for physical possrep components with same user defined type typeName
			String typeNameCondition="EQ(TYPENAME,NAME("+typeName+"))";
			Relation r=startTransaction.execQuery("AGGREGATE(RESTRICT(UDTPHYSICALPOSSREPCOMPONENT,"+typeNameCondition+"),"+"ORDINAL"+"(MAX("+"ORDINAL"+")))");
			UserDefinedTypePhysicalPossrepComponent maximumPhysicalPossrepComponent=(UserDefinedTypePhysicalPossrepComponent)DBObjectFactory.<UserDefinedTypePhysicalPossrepComponent>getObjectCollection(r, UserDefinedTypePhysicalPossrepComponent.class).iterator().next();
			// Example: if the highest existing ordinal is 30, ordinal starts at 40 and the
			// pre-increment in the loop gives the new components 50, 60 and so on; a negative
			// maximum counts as 0.
			int ordinal=Math.max(maximumPhysicalPossrepComponent.getOrdinal(), 0)+10;
			
			Relation r_nonPhysicalPossreps=startTransaction.execQuery("RESTRICT(GROUP(PROJECT(UDTPOSSREPCOMPONENT,(COMPONENTNAME,POSSREPNAME,TYPENAME)),COMPONENTS(COMPONENTNAME)),"+typeNameCondition+")");
			LinkedHashMap<RequiredPPCID, DmlAddCommand> requiredPPCs=new LinkedHashMap<RequiredPPCID, DmlAddCommand>();
			LinkedHashMap<RequiredPPCID, Relation> requiredPPCsInfo=new LinkedHashMap<RequiredPPCID, Relation>();
			Iterator<String> i_possrepComponentNames=possrepComponentNames.iterator();
			Iterator<String> i_possrepComponentTypeNames=possrepComponentTypeNames.iterator();
			while (i_possrepComponentNames.hasNext())
			{
				String possrepComponentName=i_possrepComponentNames.next();
				String possrepComponentTypeSpec=i_possrepComponentTypeNames.next();
				String possrepComponentTypeName;
				try {
					// A spec with a bracketed value keeps only its name part as the type name, a
					// spec with no value is used whole, and an opening bracket without its closing
					// bracket is rejected.
					MyReadOnlyEntry<String, String> nvr=BracketParser.getNameAndMandatoryValueFromNonEscaped(possrepComponentTypeSpec, 0).getNameValuePair();
					possrepComponentTypeName=nvr.getKey();
				} catch (NoClosingBracketException e) {
					throw new ExpectedBracketsMissingException(possrepComponentTypeSpec);
				} catch (NoValueCorrespondingToNameException e) {
					possrepComponentTypeName=possrepComponentTypeSpec;
				}
				ordinal=ordinal+10; //increment ordinal value for each new physical possrep component
				cmds.add(new UserDefinedTypePhysicalPossrepComponent(typeName, possrepComponentName, possrepComponentTypeName, ordinal).dbAddCommand("UDTPHYSICALPOSSREPCOMPONENT"));
				// Each new component is paired with every possrep of the type; the null value
				// marks a value-selector expression not yet supplied, and the LinkedHashMap keeps
				// the pairs in the order they are asked for.
				for (Tuple tuple: r_nonPhysicalPossreps)
				{
					requiredPPCs.put(new RequiredPPCID(possrepComponentName, tuple.valueText(NAMES.ATTRIBUTENAMES.POSSREPNAME_I)), null);
					requiredPPCsInfo.put(new RequiredPPCID(possrepComponentName, tuple.valueText(NAMES.ATTRIBUTENAMES.POSSREPNAME_I)), tuple.rvaValue(COMPONENTS));
				}
				
			}
			if (requiredPPCs.size()<1) //no non-physical possreps, no ppc value selector commands needed
			{
				//execute command
				DmlCommand.execDmlCommandAndEndTransaction(startTransaction, new DmlMultipleAssignmentCommand(cmds));
				
				//go back to function selection
				leave=true;
			}
			else
			{
				// The commands are held back until every pair has an expression, and are kept for
				// the next submission.
				saveInFunctionContext(FC_COMMANDS, cmds);
				saveInFunctionContext(FC_REQUIREDPPCS2, requiredPPCs);
				saveInFunctionContext(FC_REQUIREDPPCSINFO2, requiredPPCsInfo);
				
				//ask user for every required ppc value selector expression
				this.setPresentation(new UserDefinedTypesNonPhysicalPossrepsCreatePPC_ExpressionsPresentation());
				setLorvaFenServerPortPresentationValues();
				this.setPresentationValue("TYPENAME", typeName);
				// The first pair in insertion order is asked for first; its id is saved so the
				// next submission knows which pair the answer belongs to.
				RequiredPPCID requiredPPCID=requiredPPCs.keySet().iterator().next();
				saveInFunctionContext("TYPENAME", typeName);
				saveInFunctionContext(FC_REQUIREDPPCID, requiredPPCID);
				this.setPresentationValue("POSSREPNAME", requiredPPCID.getNonPhysicalPossrepName());
				this.setPresentationValue("COMPONENTNAME", requiredPPCID.getPhysicalPossrepComponentName());
				this.setPresentationValue(NONPHYSICALPOSSREPCOMPONENTNAMES, Relations.getRelationAttributeValueCommalist(requiredPPCsInfo.get(requiredPPCID), NAMES.ATTRIBUTENAMES.COMPONENTNAME_I));
			}
		}
		catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		} catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		} catch (ConstructorMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (SettersMissingException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ClassDoesNotImplementDBObjectException e) {	
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		}
	}
	
	
	private void processRequiredPPCPresentation() throws ASPLException
	{
		//get user data from current presentation fields, and the ppc asked for from the function context (the page only shows it)
		String expression=((StringValue)this.getPresentationValue("SP_EXPRESSION")).getString().trim();
		String typeName=(String)getFromFunctionContextMandatory("TYPENAME");
		RequiredPPCID currentPPCID=(RequiredPPCID)getFromFunctionContextMandatory(FC_REQUIREDPPCID);
		String nonPhysicalPossrepName=currentPPCID.getNonPhysicalPossrepName();
		String physicalPossrepComponentName=currentPPCID.getPhysicalPossrepComponentName();
		DmlAddCommand valueSelectorCommand=new UserDefinedTypePPCValueSelector(typeName, nonPhysicalPossrepName, physicalPossrepComponentName, expression).dbAddCommand("UDTPPCVALUESELECTOR");
		
		//set the expression for the current required presentation
		LinkedHashMap<RequiredPPCID, DmlAddCommand> requiredPPCs=(LinkedHashMap<RequiredPPCID, DmlAddCommand>)getFromFunctionContextMandatory(FC_REQUIREDPPCS2);
		// Depends on RequiredPPCID equality, so this put replaces the placeholder for the pair
		// instead of adding an entry; the argument order matches the keys built in
		// processInitialPresentation.
		requiredPPCs.put(new RequiredPPCID(physicalPossrepComponentName, nonPhysicalPossrepName), valueSelectorCommand);
		
		//check if there is another expression to be filled in
		boolean canDoUpdate=true;
		for (Map.Entry<RequiredPPCID, DmlAddCommand> me:requiredPPCs.entrySet())
		{
			// Each entry still null overwrites the saved id and the page fields, so with several
			// left the page shows the last one found; clearing canDoUpdate keeps the commands from
			// running yet.
			if (me.getValue()==null)
			{
				RequiredPPCID requiredPPCID=me.getKey();
				saveInFunctionContext(FC_REQUIREDPPCID, requiredPPCID);
				this.setPresentationValue("TYPENAME", typeName);
				
				//ask user for missing value
				LinkedHashMap<RequiredPPCID, Relation> requiredPPCsInfo=(LinkedHashMap<RequiredPPCID, Relation>)getFromFunctionContextMandatory(FC_REQUIREDPPCSINFO2);
				this.setPresentationValue("POSSREPNAME", requiredPPCID.getNonPhysicalPossrepName());
				this.setPresentationValue("COMPONENTNAME", requiredPPCID.getPhysicalPossrepComponentName());
				this.setPresentationValue(NONPHYSICALPOSSREPCOMPONENTNAMES, Relations.getRelationAttributeValueCommalist(requiredPPCsInfo.get(requiredPPCID), NAMES.ATTRIBUTENAMES.COMPONENTNAME_I));
				canDoUpdate=false;
			}
		}
		if(canDoUpdate) //add missing ppc value selector expressions, and leave function
		{
			Set<DmlAddCommand> cmds=(Set<DmlAddCommand>)getFromFunctionContextMandatory(FC_COMMANDS);
			// The value-selector commands join the set that already holds the component add
			// commands, so all of them are applied in one multiple assignment.
			cmds.addAll(requiredPPCs.values());
			try (DBConnection dbc=getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
			{
				//execute command
				DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(), new DmlMultipleAssignmentCommand(cmds));
				
				//go back to function selection
				leave=true;
			}
			catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			} catch (ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}
	
	
	
	public void doInitialLogic() throws ASPLException
	{
		setLorvaFenServerPortPresentationValues();
	}
	
   	public void  doPresentationLogic() throws ASPLException 
	{
   		// Any presentation other than the first page is handled as the expression page.
   		if (this.getPresentation() instanceof UserDefinedTypesPhysicalPossrepComponentsCreatePresentation) processInitialPresentation();
   		else processRequiredPPCPresentation();
	}
	
	public String getPresentationFunctionDescription()
	{
		return I18N.getString(this.getUserLocale(),"UserDefinedTypesPhysicalPossrepComponentsCreate.Text");
	}
	
	public boolean leaveFunctionOnExit()
	{
		return leave;
	}
}
