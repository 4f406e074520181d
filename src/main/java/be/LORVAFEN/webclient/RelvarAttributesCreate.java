/*
 * Creates relvar attributes in two steps. Submitting the initial form checks whether the relvar
 * has record types. If it has none, every entered name is added in one server add command. If it
 * has some, only one name is allowed, the names are saved in the function context, and the record
 * attribute details form is shown. Submitting that form adds the relvar attribute and its default
 * value, and also a record attribute when a record type was given. doPresentationLogic picks the
 * step from the current presentation.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAddCommand;
import be.LORVAFEN.client.jsba.DmlAddCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.NewAttributeDefaultValue;
import be.LORVAFEN.client.jsba.RecordAttribute;
import be.LORVAFEN.client.jsba.RelvarAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.Set;

@InitialPresentation(initialPresentationClass = RelvarAttributesCreatePresentation.class)
@HelpPresentation(helpPresentationClass = RelvarAttributesCreateHelpPresentation.class)
public class RelvarAttributesCreate extends RelvarAttributesWebClientFunction {
	/**
	 * Attribute name of the single tuple returned by the MAX aggregate query.
	 */
	private static final NameIdentifier MAX = NameIdentifier.get("MAX");

	/**
	 * Becomes true only after a transaction has ended successfully. leaveFunctionOnExit returns
	 * it, so the function stays open while the details form is shown or after an exception.
	 */
	boolean leave = false;

	private void processRecordAttributeDetailsCreatePresentation() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
					DDLCapture.getDDLCapture(isDDLCapture()));
			StringValue recordTypeNameStringValue = (StringValue) getPresentationValue("RECORDTYPENAME");
			// These names were saved in the function context by
			// processRelvarAttributesCreatePresentation, so that step must run first. The
			// mandatory getter is used because they are required here.
			String relvarName = ((StringValue) this.getFromFunctionContextMandatory("RELVARNAME")).getString();
			String attributeName = ((StringValue) this.getFromFunctionContextMandatory("ATTRIBUTENAME")).getString();
			NewAttributeDefaultValue newAttributeDefaultValue = new NewAttributeDefaultValue(relvarName, attributeName,
					((StringValue) getPresentationValue("DEFAULTVALUE")).getString());
			DmlAddCommand addRelvarAttribute = new RelvarAttribute(relvarName, attributeName)
					.dbAddCommand("RELVARATTRIBUTE");
			DmlAddCommand addNewAttributeDefaultValue = newAttributeDefaultValue
					.dbAddCommand("NEWATTRIBUTEDEFAULTVALUE");
			// With no record type name, only the relvar attribute and its default value are added.
			if (recordTypeNameStringValue != null) {
				String recordTypeName = recordTypeNameStringValue.getString();
				// For record type T and relvar R this builds
				// AGGREGATE(RESTRICT(RECORDATTRIBUTE,AND(EQ(RECORDTYPENAME,NAME(T)),EQ(RELVARNAME,NAME(R)))),MAX(MAX(ORDINAL))).
				String aggregateAttributeQuery = "AGGREGATE(RESTRICT(" + "RECORDATTRIBUTE" + ","
						+ "AND(EQ(RECORDTYPENAME,NAME(" + recordTypeName + ")),"
						+ "EQ(" + "RELVARNAME" + ",NAME(" + relvarName + ")))),"
						+ "MAX(MAX(" + "ORDINAL" + ")))";
				Set<Tuple> maxTupleResult = transaction.execQuery(aggregateAttributeQuery);
				// Reads the MAX attribute of the first result tuple as text and parses it as an
				// int.
				int maxOrdinalNumberValue = Integer.parseInt(maxTupleResult.iterator().next().valueText(MAX));
				// the new record attribute is placed 10 positions after the current highest ordinal
				int newMaxOrdinalNumberValue = Math.max(10, maxOrdinalNumberValue + 10);
				RecordAttribute recordAttribute = new RecordAttribute(relvarName, recordTypeName, newMaxOrdinalNumberValue,
						attributeName);
				DmlAddCommand addRecordAttribute = recordAttribute.dbAddCommand("RECORDATTRIBUTE");
				// All adds go into one multiple assignment, so they are applied together within
				// the transaction.
				DmlCommand.execDmlCommand(transaction, new DmlMultipleAssignmentCommand(addRelvarAttribute,
						addNewAttributeDefaultValue, addRecordAttribute));
			} else {
				DmlCommand.execDmlCommand(transaction,
						new DmlMultipleAssignmentCommand(addRelvarAttribute, addNewAttributeDefaultValue));
			}
			// Deletes the default value tuple that the previous assignment added, in the same
			// transaction, and then ends the transaction.
			DmlCommand.execDmlCommandAndEndTransaction(transaction,
					newAttributeDefaultValue.dbDeleteCommand("NEWATTRIBUTEDEFAULTVALUE"));
			leave = true;
		} catch (ConnectionClosedException cce) {
			// Both failure types are logged and rethrown as ASPL exceptions. Because leave stays
			// false, the function stays open.
			log(cce);
			throw new DBProblem(cce);
		} catch (ErrorMessageException ende) {
			log(ende);
			throw getASPLApplicationException(ende);
		}
	}

	private void processRelvarAttributesCreatePresentation() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
			DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
					DDLCapture.getDDLCapture(isDDLCapture()));
			StringValue relvarNameStringValue = (StringValue) getPresentationValue("RELVARNAME");
			StringValue attributeNameStringValue = (StringValue) getPresentationValue("ATTRIBUTENAME");
			String relvarName = relvarNameStringValue.getString().trim();
			Set<String> selectednames = MyString.getNames(attributeNameStringValue.getString().trim(),
					',');
			// Builds, for relvar R, RESTRICT(RECORDTYPE,EQ(RELVARNAME,NAME(R))). Any result means
			// the relvar has record types.
			String restrictCondition = new StringBuilder().append("RESTRICT(RECORDTYPE,").append("EQ(")
					.append("RELVARNAME")
					.append(",NAME(").append(relvarName).append("))").append(")").toString();
			Set<Tuple> selectedTupleResult = transaction.execQuery(restrictCondition);
			if (selectedTupleResult.size() > 0) {
				// A record attribute is tied to exactly one attribute name, so a comma list such
				// as "A,B" is rejected here.
				if (selectednames.size() > 1) {
					throw new CannotCreateMultipleRecordAttributesException();
				}
				this.setPresentation(new RecordAttributeDetailsCreatePresentation());
				setLorvaFenServerPortPresentationValues(lorvafenServer);
				// If getNames yields no names, the trimmed raw text is used as the attribute name.
				String attributeName = selectednames.isEmpty() ? attributeNameStringValue.getString().trim()
						: selectednames.iterator().next();
				StringValue trimmedRelvarNameStringValue = new StringValue(relvarName);
				StringValue trimmedAttributeNameStringValue = new StringValue(attributeName);
				setPresentationValue("RELVARNAME", trimmedRelvarNameStringValue);
				setPresentationValue("ATTRIBUTENAME", trimmedAttributeNameStringValue);
				// Saved so that processRecordAttributeDetailsCreatePresentation can read the
				// trimmed names after the next submit.
				saveInFunctionContext("RELVARNAME", trimmedRelvarNameStringValue);
				saveInFunctionContext("ATTRIBUTENAME", trimmedAttributeNameStringValue);
			} else {
				ServerAddCommand addRelvarAttribute;
				String addTuples = "";
				// For relvar R and names A and B this gives
				// TUPLE(RELVARNAME(R)ATTRIBUTENAME(A))TUPLE(RELVARNAME(R)ATTRIBUTENAME(B)). The
				// tuple order follows the set's iteration order.
				for (String selectedName : selectednames) {
					addTuples += new StringBuilder().append("TUPLE(")
							.append("RELVARNAME").append("(").append(relvarName).append(")")
							.append("ATTRIBUTENAME").append("(").append(selectedName).append(")")
							.append(")").toString();
				}
				// Wraps the tuples as RELVARATTRIBUTE(...) so one command adds every name.
				addTuples = new StringBuilder().append("RELVARATTRIBUTE").append("(").append(addTuples)
						.append(")").toString();
				addRelvarAttribute = new ServerAddCommand("RELVARATTRIBUTE", addTuples);
				transaction.execServerCommandAndEndTransaction(addRelvarAttribute);
				leave = true;
			}
		} catch (ConnectionClosedException cce) {
			log(cce);
			throw new DBProblem(cce);
		} catch (ErrorMessageException ende) {
			log(ende);
			throw getASPLApplicationException(ende);
		}
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		// Any other presentation leaves the function unchanged.
		if (this.getPresentation() instanceof RelvarAttributesCreatePresentation) {
			processRelvarAttributesCreatePresentation();
		} else if (this.getPresentation() instanceof RecordAttributeDetailsCreatePresentation) {
			processRecordAttributeDetailsCreatePresentation();
		}
	}

	@Override
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "RelvarAttributesCreate.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}

}
