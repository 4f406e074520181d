/*
 * Deletes a user-defined type in two rounds. In the first round, a type name from the select
 * presentation, or one already present at start, is used to read the type row and every row with
 * that type name in the ordering operator, physical and non-physical possrep, possrep component
 * and value selector relations. A delete command is built for each row, and the user sees a
 * confirmation presentation. The type name and the command set are kept in the function context;
 * the next round runs all the commands as one multiple assignment and marks the function for
 * leaving.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.UserDefinedOrderingOperator;
import be.LORVAFEN.client.jsba.UserDefinedType;
import be.LORVAFEN.client.jsba.UserDefinedTypeNonPhysicalPossrep;
import be.LORVAFEN.client.jsba.UserDefinedTypePPCValueSelector;
import be.LORVAFEN.client.jsba.UserDefinedTypePhysicalPossrepComponent;
import be.LORVAFEN.client.jsba.UserDefinedTypePossrepComponent;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@InitialPresentation(initialPresentationClass=UserDefinedTypesSelectPresentation.class)
public class UserDefinedTypesDelete
extends UserDefinedTypesWebClientFunction {
	
	
	/**
	 * Function context key under which the delete command set survives between the confirmation
	 * round and the execution round.
	 */
	private static final String FC_COMMANDS = "COMMANDS";

	
	/**
	 * Stays false until the delete commands have run without error; leaveFunctionOnExit reports
	 * it.
	 */
	private boolean leave = false;
	
	
	/**
	 * Reads the rows of one type and prepares their delete commands without executing them.
	 */
	private void processSelectedType()
	throws ASPLException {

		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

		// Kept as the value object so it can be put back unchanged on the confirmation
		// presentation and in the function context. The cast below assumes it is a StringValue.
		final PresentationValue typeNameValue = getPresentationValue("TYPENAME");
		final String typeName = ((StringValue) typeNameValue).getString().trim();
		
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture()));
			// Builds EQ(TYPENAME,NAME(x)), where x is the type name passed through
			// BracketParser.meta; each query below restricts one relation by this condition.
			final String typeNameCondition = new StringBuilder("EQ(TYPENAME,NAME(").append(BracketParser.meta(typeName)).append("))").toString();
			Relation r_userDefinedType = startTransaction.execQuery(new StringBuilder("RESTRICT(USERDEFINEDTYPE,").append(typeNameCondition).append(")").toString());
			// An unknown type is rejected before the other relations are queried.
			if (r_userDefinedType.size() < 1) {
				throw new UserDefinedTypeNotFoundException(typeName);
			}
			Relation r_userDefinedOrderingOperator = startTransaction.execQuery(new StringBuilder("RESTRICT(UDTORDERINGOPERATOR,").append(typeNameCondition).append(")").toString());
			Relation r_userDefinedTypePhysicalPossrepComponents = startTransaction.execQuery(new StringBuilder("RESTRICT(UDTPHYSICALPOSSREPCOMPONENT,").append(typeNameCondition).append(")").toString());	
			Relation r_userDefinedTypeNonPhysicalPossreps = startTransaction.execQuery(new StringBuilder("RESTRICT(UDTPOSSREP,").append(typeNameCondition).append(")").toString());
			Relation r_userDefinedTypeNonPhysicalPossrepComponents = startTransaction.execQuery(new StringBuilder("RESTRICT(UDTPOSSREPCOMPONENT,").append(typeNameCondition).append(")").toString());	
			// This last query also ends the read transaction, so all six reads share it, while the
			// deletes later run in a transaction of their own.
			Relation r_userDefinedTypePPCValueSelectors = startTransaction.execQueryAndEndTransaction(new StringBuilder("RESTRICT(UDTPPCVALUESELECTOR,").append(typeNameCondition).append(")").toString());
			Set<DmlAssignmentCommand> dmlDeleteCommands = new HashSet<>();
			// Takes just one tuple of the type relation; the check above guarantees there is at
			// least one.
			dmlDeleteCommands.add(((UserDefinedType) DBObjectFactory.getObject(r_userDefinedType.iterator().next(),UserDefinedType.class)).dbDeleteCommand("USERDEFINEDTYPE"));				
			// Each related collection may be empty, in which case it adds no command.
			Collection<UserDefinedOrderingOperator> userDefinedOrderingOperators = DBObjectFactory.getObjectCollection(r_userDefinedOrderingOperator,UserDefinedOrderingOperator.class);
			for (UserDefinedOrderingOperator userDefinedOrderingOperator : userDefinedOrderingOperators) {
				dmlDeleteCommands.add(userDefinedOrderingOperator.dbDeleteCommand("UDTORDERINGOPERATOR"));
			}
			Collection<UserDefinedTypePhysicalPossrepComponent> userDefinedTypePhysicalPossrepComponents = DBObjectFactory.getObjectCollection(r_userDefinedTypePhysicalPossrepComponents,UserDefinedTypePhysicalPossrepComponent.class);
			for (UserDefinedTypePhysicalPossrepComponent userDefinedTypePhysicalPossrepComponent : userDefinedTypePhysicalPossrepComponents) {
				dmlDeleteCommands.add(userDefinedTypePhysicalPossrepComponent.dbDeleteCommand("UDTPHYSICALPOSSREPCOMPONENT"));
			}
			Collection<UserDefinedTypeNonPhysicalPossrep> userDefinedTypeNonPhysicalPossreps = DBObjectFactory.getObjectCollection(r_userDefinedTypeNonPhysicalPossreps,UserDefinedTypeNonPhysicalPossrep.class);
			for (UserDefinedTypeNonPhysicalPossrep userDefinedTypeNonPhysicalPossrep : userDefinedTypeNonPhysicalPossreps) {
				dmlDeleteCommands.add(userDefinedTypeNonPhysicalPossrep.dbDeleteCommand("UDTPOSSREP"));
			}
			Collection<UserDefinedTypePossrepComponent> userDefinedTypePossrepComponents = DBObjectFactory.getObjectCollection(r_userDefinedTypeNonPhysicalPossrepComponents,UserDefinedTypePossrepComponent.class);
			for (UserDefinedTypePossrepComponent userDefinedTypePossrepComponent : userDefinedTypePossrepComponents) {
				dmlDeleteCommands.add(userDefinedTypePossrepComponent.dbDeleteCommand("UDTPOSSREPCOMPONENT"));
			}
			Collection<UserDefinedTypePPCValueSelector> userDefinedTypePPCValueSelectors = DBObjectFactory.getObjectCollection(r_userDefinedTypePPCValueSelectors,UserDefinedTypePPCValueSelector.class);
			for (UserDefinedTypePPCValueSelector userDefinedTypePPCValueSelector : userDefinedTypePPCValueSelectors) {
				dmlDeleteCommands.add(userDefinedTypePPCValueSelector.dbDeleteCommand("UDTPPCVALUESELECTOR"));
			}
			// ask for confirmation; the delete commands are executed on the next presentation round
			setPresentation(new UserDefinedTypesDeleteConfirmPresentation());
			// The new presentation needs server, port and type name set again, and the function
			// context carries the name and the commands into the next round.
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("TYPENAME",typeNameValue);
			saveInFunctionContext("TYPENAME",typeNameValue);
			saveInFunctionContext(FC_COMMANDS,dmlDeleteCommands);
		}
		catch (ConnectionClosedException e) {
			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		} catch (SettersMissingException e) {
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ConstructorMissingException e) {
			throw new IllDefinedDBInterfaceClassException(e);
		} catch (ClassDoesNotImplementDBObjectException e) {
			throw new IllDefinedDBInterfaceClassException(e);
		}

		
	}
	
	/**
	 * Fills in server and port. When a type name is already present, it skips selection and goes
	 * straight to confirmation.
	 */
	@Override
	public void doInitialLogic()
	throws ASPLException {

		setLorvaFenServerPortPresentationValues();
		
		if (getPresentationValue("TYPENAME") != null) {
			processSelectedType();
		}
		
	}

	/**
	 * Any presentation other than the select one is taken as the confirmation; that round restores
	 * the type name and executes the saved commands.
	 */
	@Override
	public void doPresentationLogic()
	throws ASPLException {
				
		if (getPresentation() instanceof UserDefinedTypesSelectPresentation) {
			processSelectedType();
		} else {

			LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
			setPresentationValue("TYPENAME",(StringValue) getFromFunctionContextMandatory("TYPENAME"));
			try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
				DmlCommand.execDmlCommandAndEndTransaction(
					dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())),
					new DmlMultipleAssignmentCommand((Set<DmlAssignmentCommand>) getFromFunctionContextMandatory(FC_COMMANDS))
				);
				// Set only after execution succeeds; if an exception is thrown, leave stays false.
				leave = true;
			}
			catch (ConnectionClosedException e) {
				log(e);
				throw new DBProblem(e);
			}
			catch (ErrorMessageException e) {
				log(e);
				throw getASPLApplicationException(e);
			}
		}
		
	}
	
	@Override
	public String getPresentationFunctionDescription() {
		// The description text comes from the localization key, in the user's locale.
		return I18N.getString(getUserLocale(),"UserDefinedTypesDelete.Text");
	}
	
	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}
	
	
}
