/*
 * Deletes one relvar attribute in two steps. Submitting the select form, or starting with relvar
 * and attribute names already set, fetches the attribute, saves it in the function context and
 * shows a read-only confirmation form. Submitting the confirmation deletes the relvar attribute
 * together with its record attribute and new attribute default value tuples in one transaction.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.ServerAssignmentCommand;
import be.LORVAFEN.client.ServerDeleteCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.RelvarAttribute;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = RelvarAttributesSelectPresentation.class)
public class RelvarAttributesDelete extends RelvarAttributesWebClientFunction {
	/**
	 * Set to true only after the delete transaction ends. leaveFunctionOnExit returns it.
	 */
	boolean leave = false;

	/**
	 * Stores the RelvarAttribute under RELVARATTRIBUTE for the confirmation step, which reads it
	 * back with the mandatory getter.
	 */
	private void processSelectedRelvarAttribute() throws ASPLException {
		LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
		RelvarAttribute relvarAttribute = getRelvarAttribute(lorvafenServer);
		setPresentation(new RelvarAttributesDeleteConfirmPresentation());
		setPresentationValue("RELVARNAME", relvarAttribute.getRelvarName());
		setPresentationValue("ATTRIBUTENAME", relvarAttribute.getAttributeName());
		saveInFunctionContext("RELVARATTRIBUTE", relvarAttribute);
	}

	@Override
	public void doInitialLogic() throws ASPLException {
		setLorvaFenServerPortPresentationValues();
		// When both names are already present at start, the select form is skipped and the
		// confirmation form is shown directly.
		if (getPresentationValue("RELVARNAME") != null
				&& getPresentationValue("ATTRIBUTENAME") != null) {
			processSelectedRelvarAttribute();
		}
	}

	@Override
	public void doPresentationLogic() throws ASPLException {
		if (getPresentation() instanceof RelvarAttributesSelectPresentation) {
			processSelectedRelvarAttribute();
		} else {
			// Any presentation other than the select form is treated as the confirmation.
			RelvarAttribute relvarAttribute = (RelvarAttribute) this.getFromFunctionContextMandatory("RELVARATTRIBUTE");
			String relvarName = relvarAttribute.getRelvarName();
			String attributeName = relvarAttribute.getAttributeName();
			// Starts with a comma so it can follow a relation name. For relvar R and attribute A,
			// RESTRICT(RECORDATTRIBUTE + this gives
			// RESTRICT(RECORDATTRIBUTE,AND(EQ(RELVARNAME,NAME(R)),EQ(ATTRIBUTENAME,NAME(A)))).
			String restrictCondition = new StringBuilder().append(",").append("AND(")
					.append("EQ(").append("RELVARNAME").append(",NAME(").append(relvarName).append("))")
					.append(",").append("EQ(").append("ATTRIBUTENAME").append(",NAME(")
					.append(attributeName).append("))")
					.append(")")
					.toString();
			try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer())) {
				DBTransaction transaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
						DDLCapture.getDDLCapture(isDDLCapture()));
				ServerAssignmentCommand deleteRelvarAttribute = relvarAttribute
						.dbDeleteCommand("RELVARATTRIBUTE").getServerCommand();
				ServerAssignmentCommand deleteRecordAttribute = new ServerDeleteCommand("RECORDATTRIBUTE",
						"RESTRICT(" + "RECORDATTRIBUTE" + restrictCondition + ")");
				ServerAssignmentCommand deleteDefaultNewRelvarAttribute = new ServerDeleteCommand(
						"NEWATTRIBUTEDEFAULTVALUE",
						"RESTRICT(" + "NEWATTRIBUTEDEFAULTVALUE" + restrictCondition + ")");
				// The three deletes run as one multiple assignment, and the transaction ends with
				// it.
				transaction.execServerCommandAndEndTransaction(new ServerMultipleAssignmentCommand(
						deleteRelvarAttribute,
						deleteRecordAttribute,
						deleteDefaultNewRelvarAttribute));
				leave = true;
			} catch (ConnectionClosedException cce) {
				log(cce);
				throw new DBProblem(cce);
			} catch (ErrorMessageException ende) {
				log(ende);
				throw getASPLApplicationException(ende);
			}
		}
	}

	@Override
	public String getPresentationFunctionDescription() {
		return I18N.getString(getUserLocale(), "RelvarAttributesDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit() {
		return leave;
	}

}
