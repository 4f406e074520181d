/*
 * Deletes a record type in two steps across two presentations. The selection presentation first
 * lists the record types of an entered relvar. Once a record type name is given, one read
 * transaction fetches the record type, its record attributes, and the attribute value
 * distributions and relvar cardinalities that depend on it. These are shown on the confirm
 * presentation and saved in the function context under DBOBJECTSTOBEDELETED. On the next call from
 * a presentation other than the selection one, the saved objects become delete commands, which run
 * as one multiple assignment; then leave is set so the function exits.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NAMES;
import be.LORVAFEN.client.RelvarProxy;
import be.LORVAFEN.client.jsba.AbstractDBObject;
import be.LORVAFEN.client.jsba.AttributeValueDistribution;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObject;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlDeleteCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.RecordAttribute;
import be.LORVAFEN.client.jsba.RecordType;
import be.LORVAFEN.client.jsba.RelvarCardinality;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.ValidationException;
import lombok.SneakyThrows;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Deletes a RECORDTYPE of a RELVAR, together with its RECORDATTRIBUTEs and the
 * ATTRIBUTEVALUEDISTRIBUTIONs and RELVARCARDINALITYs that depend on it, after
 * the user has confirmed the deletion.
 */

@InitialPresentation(initialPresentationClass=RecordTypesSelectPresentation.class)
@HelpPresentation(helpPresentationClass=RecordTypesDeleteHelpPresentation.class)
public class RecordTypesDelete extends RecordTypesWebClientFunction {
	/**
	 * Becomes true only after the delete commands have run, so the function stays open through
	 * selection and confirmation.
	 */
	private boolean leave=false;
	
	/**
	 * Reads the trimmed relvar and record type names and fetches everything to be deleted. If no
	 * matching record type exists it throws NoSuchRecordTypeException; otherwise it switches to
	 * the confirm presentation. SneakyThrows lets checked exceptions that are not in the throws
	 * clause pass through.
	 */
	@SneakyThrows
	private void processSelectedRecordType() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		
		StringValue wv_relvarName = (StringValue)getPresentationValue("RELVARNAME");
		
		StringValue wv_recordTypeName = (StringValue)getPresentationValue("RECORDTYPENAME");

		String relvarName=wv_relvarName.getString().trim();		
		String recordTypeName=wv_recordTypeName.getString().trim();

		try (DBConnection dbc=getDBConnection(lorvafenServer.getServer())) {
			// The first three queries run in this transaction, and the fourth query ends it.
			DBTransaction dbt=dbc.startTransaction(getUserData().getUserID(), true, "", new byte[]{}, DDLCapture.getDDLCapture(isDDLCapture()));
			
			// Both names pass through BracketParser.meta before they are placed in the condition
			// text, so restrictCondition takes the form
			// AND(EQ(RECORDTYPENAME,NAME(r)),EQ(RELVARNAME,NAME(v))), where r and v are the
			// processed names.
			String c_recordTypeName=new StringBuilder().append("EQ(RECORDTYPENAME,NAME(").append(BracketParser.meta(recordTypeName)).append("))").toString();
			String not_c_recordtypename=new StringBuilder().append("NOT(").append(c_recordTypeName).append(")").toString();
			String c_relvarName=new StringBuilder().append("EQ(RELVARNAME,NAME(").append(BracketParser.meta(relvarName)).append("))").toString();
			String restrictCondition=new StringBuilder().append("AND(").append(c_recordTypeName).append(",").append(c_relvarName).append(")").toString();
						
			// RECORDTYPE and RECORDATTRIBUTE are restricted on both names. Distributions and
			// cardinalities are first SEMIMINUS-ed against data of the other record types, then
			// restricted to the relvar. For example, if relvar V has record types R1 and R2 and R1
			// is deleted, the projection over RELVARNAME of the record types other than R1
			// contains V. V's cardinality rows are then removed by SEMIMINUS, and none are
			// deleted. Only when R1 is V's last record type do they remain and get deleted.
			Relation 
				r_recordType=dbt.execQuery(new StringBuilder().
						append("RESTRICT(RECORDTYPE,").
						append(restrictCondition).
						append(")").toString()),
				r_recordAttributes=dbt.execQuery(new StringBuilder().
						append("RESTRICT(RECORDATTRIBUTE,").
						append(restrictCondition).
						append(")").toString()),
				r_attributeValueDistribution=dbt.execQuery(new StringBuilder().
						append("RESTRICT(SEMIMINUS(ATTRIBUTEVALUEDISTRIBUTION,RESTRICT(INDEXATTRIBUTE,").
						append(not_c_recordtypename).
						append(")),").
						append(c_relvarName).
						append(")").toString()),
			    r_relvarCardinality=dbt.execQueryAndEndTransaction(new StringBuilder().
			    		append("RESTRICT(SEMIMINUS(RELVARCARDINALITY,PROJECT(RESTRICT(RECORDTYPE,").
						append(not_c_recordtypename).
						append("),(").
						append("RELVARNAME").
						append("))),").
						append(c_relvarName).
						append(")").toString());
			
			// Refint restriction on RELVARCARDINALITY built through relvar proxies; its result is not used
			RelvarProxy relvarRelvarCardinality_I = new RelvarProxy(lorvafenServer.getServer(),NAMES.RELVARNAMES.RELVARCARDINALITY_I);
			RelvarProxy relvarRecordType_I=new RelvarProxy(lorvafenServer.getServer(),NAMES.RELVARNAMES.RECORDTYPE_I);
			// Mirrors the string query for RELVARCARDINALITY using proxy methods, with the same
			// negated record type condition and relvar condition.
			relvarRelvarCardinality_I
					.semiminus(relvarRecordType_I.restrict(not_c_recordtypename)
							.project(new NameIdentifier[]{NAMES.ATTRIBUTENAMES.RELVARNAME_I}))
					.restrict(c_relvarName);
				
			// No such record type in this relvar?
			if(r_recordType.size()<1) {
				// Try-with-resources closes the connection before this exception leaves the
				// method.
				throw new NoSuchRecordTypeException(relvarName,recordTypeName);
			} else {
				// The file name and storage space id are read from the first tuple of the
				// restricted RECORDTYPE relation.
				Tuple tuple_recordType=r_recordType.iterator().next();
				
				RecordType recordType=(RecordType)DBObjectFactory.getObject(tuple_recordType, RecordType.class);
		
				// The presentation must be switched first, because the values and the list field
				// definitions below are looked up on the current presentation, and
				// RECORDATTRIBUTELIST and ATTRIBUTEVALUEDISTRIBUTIONSLIST are declared only on the
				// confirm presentation.
				setPresentation(new RecordTypesDeleteConfirmPresentation());
				// Server and port are set again, this time on the newly set presentation, which
				// declares its own SERVER and PORT fields.
				setLorvaFenServerPortPresentationValues(lorvafenServer);
				
				setPresentationValue("RELVARNAME",wv_relvarName);
				setPresentationValue("RECORDTYPENAME",wv_recordTypeName);
				
				setPresentationValue("FILENAME",recordType.getFileName());
				setPresentationValue("STORAGESPACEID",recordType.getStorageSpaceID());
				
				final Locale locale=getUserLocale();

		    	setPresentationValue("RECORDATTRIBUTELIST",ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("RECORDATTRIBUTELIST"),r_recordAttributes,getUserData(),locale));
		    	setPresentationValue("ATTRIBUTEVALUEDISTRIBUTIONSLIST",ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("ATTRIBUTEVALUEDISTRIBUTIONSLIST"),r_attributeValueDistribution,getUserData(),locale));

				// Each key is later passed as the relvar name to dbDeleteCommand for every object
				// in its collection.
				Map<String,Collection<?>> dbObjectsToBeDeleted=new HashMap<String,Collection<?>>();
				dbObjectsToBeDeleted.put("RECORDTYPE",DBObjectFactory.getObjectCollection(r_recordType,RecordType.class));
				dbObjectsToBeDeleted.put("RECORDATTRIBUTE",DBObjectFactory.getObjectCollection(r_recordAttributes,RecordAttribute.class));
				dbObjectsToBeDeleted.put("ATTRIBUTEVALUEDISTRIBUTION",DBObjectFactory.getObjectCollection(r_attributeValueDistribution,AttributeValueDistribution.class));
				dbObjectsToBeDeleted.put("RELVARCARDINALITY",DBObjectFactory.getObjectCollection(r_relvarCardinality,RelvarCardinality.class));
				// Saved so that the objects are still available when doPresentationLogic reads
				// them back at the confirm step.
				saveInFunctionContext("DBOBJECTSTOBEDELETED",dbObjectsToBeDeleted);
			}
		} catch (final ConnectionClosedException | ValidationException e) {
			// Each failure is logged first. Connection and validation failures become DBProblem,
			// server error messages become an application exception, and failures to map tuples to
			// objects become IllDefinedDBInterfaceClassException.
			log(e);
			throw new DBProblem(e);		
		} catch (final ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		} catch (final SettersMissingException | ConstructorMissingException | ClassDoesNotImplementDBObjectException e) {
			log(e);
			throw new IllDefinedDBInterfaceClassException(e);
		} 	    
	}
	
	/**
	 * Handles the selection presentation: lists the record types of the entered relvar,
	 * or goes on with the selected record type when one was chosen
	 * @throws ASPLException
	 */
	@SneakyThrows
	private void processSelectionPresentation() throws ASPLException {
		// Nothing is queried while RELVARNAME has no value, so the selection presentation is left
		// as it is.
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		
		PresentationValue wv_relvarName = getPresentationValue("RELVARNAME");
		
		// Only when a relvar was entered
		if (wv_relvarName!=null) {
			// A record type name means one was chosen, so control moves to the confirm path;
			// otherwise the record types of the relvar are listed.
			if (getPresentationValue("RECORDTYPENAME")!=null) {
				processSelectedRecordType();
			} else {
				try (DBConnection dbc=getDBConnection(lorvafenServer.getServer())) {
					final Locale locale=getUserLocale();
	
					// A single query whose transaction ends with it. Its result fills
					// RECORDTYPELIST on the current selection presentation.
					Relation report=dbc.startTransaction(getUserData().getUserID(), true, "", new byte[]{}, DDLCapture.getDDLCapture(isDDLCapture())).
							execQueryAndEndTransaction(new StringBuilder().
									append("RESTRICT(RECORDTYPE,EQ(RELVARNAME,NAME(").
									append(((StringValue)wv_relvarName).getString().trim()).
									append(")))").toString());
					
			    	setPresentationValue("RECORDTYPELIST",
			    			ASPLListFactory.getASPLListValue(
			    					getPresentation().getPresentationField("RECORDTYPELIST"),report,getUserData(),locale));

				} catch (final ConnectionClosedException e) {
					log(e);
					throw new DBProblem(e);		
				} catch (final ErrorMessageException e) {
					log(e);
					throw getASPLApplicationException(e);
				} 
			}
		}
	}
	
	/**
	 * The function starts with the record type selection
	 */
	@Override
	public void doInitialLogic() throws ASPLException {
		processSelectionPresentation();
	}
	
	/**
	 * Any presentation other than the selection one is handled as the confirmation. That branch
	 * needs the DBOBJECTSTOBEDELETED map saved by processSelectedRecordType.
	 */
	@Override
	@SneakyThrows
	public void doPresentationLogic() throws ASPLException {
		if (getPresentation() instanceof RecordTypesSelectPresentation) {
			processSelectionPresentation();
		} else {
			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
			try (DBConnection dbc=getDBConnection(lorvafenServer.getServer())) {
				DBTransaction dbt=dbc.startTransaction(getUserData().getUserID(), true, "", new byte[]{}, DDLCapture.getDDLCapture(isDDLCapture()));
				// retrieve all DBObjects to be deleted
				Map<String,Collection<? extends DBObject>> dbObjectsToBeDeleted=(Map<String,Collection<? extends DBObject>>)getFromFunctionContextMandatory("DBOBJECTSTOBEDELETED");
				// All deletions are collected first and then run as one
				// DmlMultipleAssignmentCommand, which also ends the transaction.
				Set<DmlDeleteCommand> deleteCommands=new HashSet<DmlDeleteCommand>();
				for(Map.Entry<String,Collection<? extends DBObject>> me:dbObjectsToBeDeleted.entrySet()) {
					for(DBObject dbObjectToBeDeleted:me.getValue()) {
						// Each stored object is cast to AbstractDBObject, and the map key names
						// the relvar to delete from.
						deleteCommands.add(((AbstractDBObject)dbObjectToBeDeleted).dbDeleteCommand(me.getKey()));
					}
				}
				DmlCommand.execDmlCommandAndEndTransaction(dbt,new DmlMultipleAssignmentCommand(deleteCommands));
				// Reached only if the command ran without an exception, so a failed delete keeps
				// the function open.
				leave=true;
			} catch (final ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);		
			} catch (final ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}
	
	public String getPresentationFunctionDescription() {
		// Looks up the localized text for the key RecordTypesDelete.Text in the user's locale.
		return I18N.getString(getUserLocale(),"RecordTypesDelete.Text");
	}
    public boolean leaveFunctionOnExit() {
    	// Stays false until the deletion has run.
    	return leave;
    }
}
