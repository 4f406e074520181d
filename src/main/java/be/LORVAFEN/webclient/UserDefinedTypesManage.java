/*
 * Runs the web client function that loads one user-defined type, shows its details and writes the
 * user's edits back. processSelectedType reads TYPENAME and queries four things in one
 * transaction: the type, its ordering operator, its physical possrep components and its
 * non-physical possreps. It then switches to the details presentation, fills it, and saves the
 * type and ordering operator objects in the function context. doPresentationLogic either loads the
 * chosen type or rebuilds add, update and delete commands from those saved objects and the edited
 * fields, then commits them as one multiple assignment. The leave flag records that commit for
 * leaveFunctionOnExit, and doResumeLogic reloads the same type from the saved context.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.NotFoundException;
import be.ASPL.presentationlayer.PresentationValue;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.UserDefinedOrderingOperator;
import be.LORVAFEN.client.jsba.UserDefinedType;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

/**
 * The annotations make the select presentation the starting screen and attach the help
 * presentation.
 */
@InitialPresentation(initialPresentationClass=UserDefinedTypesSelectPresentation.class)
@HelpPresentation(helpPresentationClass=UserDefinedTypesManageHelpPresentation.class)
public class UserDefinedTypesManage extends UserDefinedTypesWebClientFunction {
	/**
	 * Starts false and becomes true only after the edit commands have committed. An edit that
	 * yields no commands or fails keeps the user inside the function.
	 */
	private boolean leave = false;

	/**
	 * Requires TYPENAME to hold a StringValue. It throws UserDefinedTypeNotFoundException when no
	 * type has that name, and on success it leaves the details presentation current.
	 */
	private void processSelectedType()
	throws ASPLException {
		var lorvafenServer = setLorvaFenServerPortPresentationValues();
		
		PresentationValue typeNameValue = getPresentationValue("TYPENAME");
		// The name is trimmed so that surrounding whitespace in the input does not prevent a match
		// with the stored name.
		String typeName = ((StringValue)typeNameValue).getString().trim();
		
		Locale userLocale = getUserLocale();
				
		try (
				DBConnection dbc = getDBConnection(lorvafenServer.getServer());
				) {
			// The first three queries run inside this transaction, and the fourth one ends it, so
			// all four read the same state.
			DBTransaction dbt = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture()));

			// One condition string is shared by all four queries. For a name that
			// BracketParser.meta leaves unchanged, such as POINT, it reads
			// EQ(TYPENAME,NAME(POINT)).
			String typeNameCondition = "EQ(TYPENAME,NAME(" + BracketParser.meta(typeName) + "))";
			
			Relation r_userDefinedType = dbt.execQuery("RESTRICT(USERDEFINEDTYPE," + typeNameCondition + ")");
			
			// The check stops here, before the remaining queries run, and it guarantees the
			// single-row read below has a row.
			if (r_userDefinedType.size() < 1) {
				throw new UserDefinedTypeNotFoundException(typeName);
			}
			Relation r_userDefinedOrderingOperator 					    = dbt.execQuery("RESTRICT(UDTORDERINGOPERATOR," + typeNameCondition + ")");
			// The union gives every Java-backed, constrained and user-defined type a row that
			// renames TYPENAME to COMPONENTTYPENAME. It also adds the constant name of the
			// function that manages that kind of type (Types, ConstrainedTypes or
			// UserDefinedTypes). Joining this with the type's components gives each component row
			// its TYPESMANAGEFUNCTION value.
			Relation r_userDefinedTypePhysicalPossrepComponents 		= dbt.execQuery("JOIN(RESTRICT(UDTPHYSICALPOSSREPCOMPONENT," + typeNameCondition + ")," +
																		"UNION(" +
																		"TRANSFORM(" + "JAVABACKEDTYPE" + ",(" + "COMPONENTTYPENAME" + "(TYPENAME),TYPESMANAGEFUNCTION(STRING(Types)))),"   + 
																		"TRANSFORM(" + "CONSTRAINEDTYPE" + ",(" + "COMPONENTTYPENAME" + "(TYPENAME),TYPESMANAGEFUNCTION(STRING(ConstrainedTypes)))),"   + 
																		"TRANSFORM(" + "USERDEFINEDTYPE" + ",(" + "COMPONENTTYPENAME" + "(TYPENAME),TYPESMANAGEFUNCTION(STRING(UserDefinedTypes)))))"
																		+ ")");
			
			// GROUP nests each possrep's component names and expressions into NONPHYSPRCOMPONENTS.
			// This matches the nested list declared in the details presentation.
			Relation r_userDefinedTypeNonPhysicalPossreps = dbt.execQueryAndEndTransaction("RESTRICT(JOIN(UDTPOSSREP,GROUP(UDTPOSSREPCOMPONENT,NONPHYSPRCOMPONENTS(COMPONENTNAME,SP_EXPRESSION)))," + typeNameCondition + ")");
							
			// Takes the first object only, which relies on the size check above having found at
			// least one row.
			UserDefinedType userDefinedType = DBObjectFactory.getObjectCollection(r_userDefinedType, UserDefinedType.class).iterator().next();

			// The presentation must be replaced before the values are set. The list conversions
			// below also read their field definitions from getPresentation(), which must by then
			// be the details presentation.
			setPresentation(new UserDefinedTypesManageDetailsPresentation());
			// Server and port are set again because the new presentation starts without them.
			setLorvaFenServerPortPresentationValues(lorvafenServer);
			setPresentationValue("TYPENAME", typeNameValue);
			setPresentationValue("POSSREPNAME", userDefinedType.getPhysicalPossrepName());
			setPresentationValue("SP_EXPRESSION", userDefinedType.getConstraintExpressionText());

			// doPresentationLogic and doResumeLogic later read this object back.
			saveInFunctionContext("USERDEFINEDTYPE", userDefinedType);
			
			// Ordering operator
			// -----------------
			if (r_userDefinedOrderingOperator.size() > 0) {
				// Runs only when an operator row exists. Otherwise neither the field nor the
				// context entry is set, and doPresentationLogic treats that absence as having no
				// operator.
				UserDefinedOrderingOperator orderingOperatorExpression = DBObjectFactory.getObjectCollection(r_userDefinedOrderingOperator, UserDefinedOrderingOperator.class).iterator().next();
				setPresentationValue("ORDERINGOPERATOREXPRESSION", orderingOperatorExpression.getExpressionText());
				saveInFunctionContext("UDTORDERINGOPERATOR", orderingOperatorExpression);
			}

			// Each relation is turned into a list value using the nested field definitions of the
			// matching list field and the user's locale.
			setPresentationValue("PHYSICALPOSSREPCOMPONENTS", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("PHYSICALPOSSREPCOMPONENTS"), r_userDefinedTypePhysicalPossrepComponents, getUserData(), userLocale));			
			setPresentationValue("NONPHYSICALPOSSREPS", ASPLListFactory.getASPLListValue(getPresentation().getPresentationField("NONPHYSICALPOSSREPS"), r_userDefinedTypeNonPhysicalPossreps, getUserData(), userLocale));			

		} 
		catch (ConnectionClosedException e) {
			// A closed connection is logged and becomes DBProblem. A server error message is
			// logged and converted into an application exception, while the three object-mapping
			// exceptions below are rethrown unlogged as IllDefinedDBInterfaceClassException.
			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
		catch (SettersMissingException e) {
			throw new IllDefinedDBInterfaceClassException(e); 
		} 
		catch (ConstructorMissingException e) {
			throw new IllDefinedDBInterfaceClassException(e); 
		} 
		catch (ClassDoesNotImplementDBObjectException e) {
			throw new IllDefinedDBInterfaceClassException(e);
		}		
	}
	
	public UserDefinedTypesManage() {	
		super();
	}
	
	/**
	 * When TYPENAME already has a value at start, the select screen is skipped and the details are
	 * loaded at once.
	 */
	@Override
	public void doInitialLogic()
	throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		PresentationValue typeNameValue = getPresentationValue("TYPENAME");
		if (typeNameValue != null) {
			processSelectedType();		
		}
		// Else go to the selection presentation
	}
	
	@Override
	public void doPresentationLogic()
	throws ASPLException {
		// A submit from the select screen loads the chosen type; any other submit comes from the
		// details screen and applies the edits.
		if (getPresentation() instanceof UserDefinedTypesSelectPresentation) {
			processSelectedType();			
		}
		else {
			var lorvafenServer = setLorvaFenServerPortPresentationValues();

			// This entry was saved by processSelectedType, so the details screen can only have
			// been reached after a successful load.
			UserDefinedType userDefinedType = (UserDefinedType)getFromFunctionContextMandatory("USERDEFINEDTYPE");
			
			UserDefinedOrderingOperator orderingOperatorExpression = null;
			try { orderingOperatorExpression = (UserDefinedOrderingOperator)getFromFunctionContext("UDTORDERINGOPERATOR"); } catch (NotFoundException e) { /* If the ordering operator doesn't exist, null is fine. */ }
									
			String typeName = userDefinedType.getTypeName();
			// TYPENAME is reset from the stored object, so the commands below always target the
			// loaded type whatever the form sent.
			setPresentationValue("TYPENAME", typeName);

			// Update possrep name
			String newPhysicalPossrepName = ((StringValue)getPresentationValue("POSSREPNAME")).getString();
			userDefinedType.setPhysicalPossrepName(newPhysicalPossrepName);

			// Update constraint expression
			StringValue constraintExpressionValue = ((StringValue)getPresentationValue("SP_EXPRESSION")); 
			// A missing constraint value is stored as an empty string.
			String newConstraintExpression = constraintExpressionValue == null ? "" : constraintExpressionValue.getString();
			userDefinedType.setConstraintExpressionText(newConstraintExpression);
			
			// UDT update
			Collection<DmlAssignmentCommand> commands = new HashSet<>();
			try {
				// NoUpdatesException signals that the type is unchanged, and then no command is
				// added for it.
				var udtUpdateCommand = userDefinedType.dbUpdateCommand("USERDEFINEDTYPE");
				commands.add(udtUpdateCommand);			
			} catch (NoUpdatesException e1) { /* No problem, just go to the next. */ }

			// Ordering operator
			StringValue orderingOperatorValue = ((StringValue)getPresentationValue("ORDERINGOPERATOREXPRESSION"));
			// Trimming makes a whitespace-only entry count as empty. For example, "  " becomes "",
			// which removes an existing operator or adds none.
			String newOrderingOperatorExpression = orderingOperatorValue == null ? "" : orderingOperatorValue.getString().trim();
			
			// Four cases follow. With no stored operator, an empty entry does nothing and a
			// non-empty one adds an operator. With a stored operator, an empty entry deletes it
			// and a non-empty one updates it, but only if the text actually changed.
			if (orderingOperatorExpression == null) { // There was no ordering operator
				if (newOrderingOperatorExpression.length() > 0) { // But the user has entered an expression, so we add it
					var newOrderingOperatorExpressionObject = new UserDefinedOrderingOperator(typeName, newOrderingOperatorExpression);
					
					commands.add(newOrderingOperatorExpressionObject.dbAddCommand("UDTORDERINGOPERATOR"));		
				}
			}
			else { // There was an ordering operator for this user defined type
				if (newOrderingOperatorExpression.length() == 0) { // But the user has entered nothing, so we delete it
					commands.add(orderingOperatorExpression.dbDeleteCommand("UDTORDERINGOPERATOR"));		
				}
				else { // The user has entered some expression
					orderingOperatorExpression.setExpressionText(newOrderingOperatorExpression);
					try {
						var orderingOperatorUpdateExpressionDmlAssignmentCommand = orderingOperatorExpression.dbUpdateCommand("UDTORDERINGOPERATOR");	
						commands.add(orderingOperatorUpdateExpressionDmlAssignmentCommand);		
					} catch (NoUpdatesException e) { /* No problem, just go to the next. */ }					
				}
			}
			
			// With no commands, no connection is opened and leave stays false.
			if (commands.size() > 0) {
				try (
						DBConnection dbc = getDBConnection(lorvafenServer.getServer());
						) {
					var dbt = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[] {}, DDLCapture.getDDLCapture(isDDLCapture()));	
					// Every collected command runs in this one transaction, which the call also
					// ends. leave is set only when it returns without an exception.
					DmlCommand.execDmlCommandAndEndTransaction(dbt, new DmlMultipleAssignmentCommand(commands));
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
	}
	
	/**
	 * Makes the select screen current, puts the saved type's name into TYPENAME, and loads the
	 * details again, so fresh data comes from the server. Needs USERDEFINEDTYPE in the function
	 * context.
	 */
	@Override
	public void doResumeLogic()
	throws ASPLException {
		setPresentation(new UserDefinedTypesSelectPresentation());	
		setPresentationValue("TYPENAME", ((UserDefinedType)getFromFunctionContextMandatory("USERDEFINEDTYPE")).getTypeName());		
		processSelectedType();		
	}

	@Override
	public String getPresentationFunctionDescription() {
		// The description is looked up in the I18N resources using the current user's locale.
		return I18N.getString(getUserLocale(), "UserDefinedTypesManage.Text");
	}
	
	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}	
}
