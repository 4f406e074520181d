/*
 * Creates a user-defined type from the values entered on the create presentation. The initial
 * round only fills in server and port. The presentation round reads the type name, possrep name,
 * component names, component type names and two expressions, and checks that component names and
 * type names pair up one to one. It then collects an add command for each component, one for the
 * type and, when given, one for the ordering operator, and runs them all as one
 * multiple-assignment command in a single transaction.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlAddCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.UserDefinedType;
import be.LORVAFEN.client.jsba.UserDefinedTypePhysicalPossrepComponent;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyReadOnlyEntry;
import be.LORVAFEN.util.MyString;
import be.LORVAFEN.util.NoClosingBracketException;
import be.LORVAFEN.util.NoValueCorrespondingToNameException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

@InitialPresentation(initialPresentationClass=UserDefinedTypesCreatePresentation.class)
@HelpPresentation(helpPresentationClass=UserDefinedTypesCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true,descriptionLocalizationKey="UserDefinedTypesCreate.Text")
public class UserDefinedTypesCreate
extends UserDefinedTypesWebClientFunction {


	@Override
	public void doInitialLogic()
	throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	/**
	 * TYPENAME and POSSREPNAME are read without a null check, while the four optional fields fall
	 * back to an empty string when the presentation delivers no value.
	 */
	@Override
	public void doPresentationLogic()
	throws ASPLException {
		
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		
		final String typeName = ((StringValue) getPresentationValue("TYPENAME")).getString().trim();
		final String possrepName = ((StringValue) getPresentationValue("POSSREPNAME")).getString().trim();
		StringValue possrepComponentNamesValue = (StringValue) getPresentationValue(UserDefinedTypesCreatePresentation.POSSREPCOMPONENTNAMES);		
		// The names are held in a Set, so a repeated component name counts once: "a,b,a" gives two
		// names, and with type names "X,Y,Z" the size check below fails.
		final Set<String> possrepComponentNames = MyString.getNamesInEntryOrderWithoutDuplicates(possrepComponentNamesValue == null ? "" : possrepComponentNamesValue.getString().trim(),',');
		StringValue possrepComponentTypeNamesValue = (StringValue) getPresentationValue(UserDefinedTypesCreatePresentation.POSSREPCOMPONENTTYPENAMES);
		final LinkedList<String> possrepComponentTypeNames = MyString.getNamesInEntryOrder(possrepComponentTypeNamesValue == null ? "" : possrepComponentTypeNamesValue.getString().trim(),',');
		StringValue constraintExpressionValue = (StringValue) getPresentationValue("SP_EXPRESSION");
		final String constraintExpression = constraintExpressionValue == null ? "" : constraintExpressionValue.getString().trim();
		StringValue orderingOperatorExpressionValue = (StringValue) getPresentationValue(UserDefinedTypesCreatePresentation.ORDERINGOPERATOREXPRESSION);
		final String orderingOperatorExpression = orderingOperatorExpressionValue == null ? "" : orderingOperatorExpressionValue.getString().trim();

		// must have as many possrep component type names as possrep component names
		if (possrepComponentNames.size() != possrepComponentTypeNames.size()) {
			throw new UnEqualNumberOfComponentNamesAndComponentTypeNamesException(possrepComponentNames,possrepComponentTypeNames);
		}

		// Commands are gathered in a HashSet, so their order is not kept; they are all handed over
		// together below.
		Set<DmlAddCommand> cmds = new HashSet<DmlAddCommand>();
		
		{
			int ordinal = 0;
			// Names and type specs are paired by position, so the pairing follows the iteration
			// order of the name set. The size check above guarantees that the type-name iterator
			// never runs out.
			Iterator<String> possrepComponentNameIterator = possrepComponentNames.iterator();
			Iterator<String> possrepComponentTypeNameIterator = possrepComponentTypeNames.iterator();
			while (possrepComponentNameIterator.hasNext()) {
				String possrepComponentName = possrepComponentNameIterator.next();
				String possrepComponentTypeSpec = possrepComponentTypeNameIterator.next();
				String possrepComponentTypeName;
				try {
					// Only the name part of a spec with a bracketed value is stored as the
					// component type name, and a spec with an unclosed bracket is rejected.
					MyReadOnlyEntry<String,String> nvr = BracketParser.getNameAndMandatoryValueFromNonEscaped(possrepComponentTypeSpec, 0).getNameValuePair();
					possrepComponentTypeName = nvr.getKey();
				} catch (NoClosingBracketException e) {
					throw new ExpectedBracketsMissingException(possrepComponentTypeSpec);
				} catch (NoValueCorrespondingToNameException e) {
					// a plain type name without bracketed parameters
					possrepComponentTypeName = possrepComponentTypeSpec;
				}
				// Ordinals step by ten: three components get 10, 20 and 30.
				ordinal = ordinal+10;
				cmds.add(new UserDefinedTypePhysicalPossrepComponent(typeName,possrepComponentName,possrepComponentTypeName,ordinal).dbAddCommand("UDTPHYSICALPOSSREPCOMPONENT"));
			}
		}
		UserDefinedType userDefinedType = new UserDefinedType(typeName,possrepName,constraintExpression,orderingOperatorExpression);
		// The type row is built from both expressions, each empty when it was not entered.
		cmds.add(userDefinedType.dbAddCommand("USERDEFINEDTYPE"));
		// A second row from the same object goes to UDTORDERINGOPERATOR, but only when an ordering
		// expression was entered.
		if (orderingOperatorExpression.length() > 0) {
			cmds.add(userDefinedType.dbAddCommand("UDTORDERINGOPERATOR"));
		}
		
		// Try-with-resources closes the connection after the single transaction ends.
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			DmlCommand.execDmlCommandAndEndTransaction(
				dbc.startTransaction(getUserData().getUserID(),true,"",new byte[0],DDLCapture.getDDLCapture(isDDLCapture())),
				new DmlMultipleAssignmentCommand(cmds)
			);
		} 
		catch (ConnectionClosedException e) {
			// Connection loss is logged and surfaced as DBProblem; server error messages are
			// logged and converted to an application exception.
			log(e);
			throw new DBProblem(e);
		}
		catch (ErrorMessageException e) {
			log(e);
			throw getASPLApplicationException(e);
		}
		
	}
	
}
