/*
 * Two-step web function that deletes a relvar together with its catalog data. The relvar is either
 * chosen on the selection screen or passed in RELVARNAME at start; it is then loaded, kept in the
 * function context and shown on a confirmation screen. Confirming deletes the relvar tuple and the
 * related tuples in the key, key attribute, tuple constraint, constraint message, attribute,
 * cardinality and value distribution relations, all in one multiple assignment. The leave flag
 * keeps the function open until that delete succeeds.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.ServerDeleteCommand;
import be.LORVAFEN.client.ServerMultipleAssignmentCommand;
import be.LORVAFEN.client.ServerSingleAssignmentCommand;
import be.LORVAFEN.client.jsba.Relvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

import java.util.Arrays;

@InitialPresentation(initialPresentationClass = RelvarsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = RelvarsDeleteHelpPresentation.class)
public class RelvarsDelete extends RelvarsWebClientFunction
{
	/**
	 * Stays false through selection, through confirmation and after a failed delete, so the
	 * function is left only once the delete command has run without an exception.
	 */
	boolean leave = false;

	/**
	 * Loads the chosen relvar and switches to the confirmation screen. The server values are set
	 * again after setPresentation so that they land on the new screen's fields. The relvar is
	 * saved for the confirm step.
	 */
	private void processSelectedRelvarName()
		throws ASPLException
	{
		LorvaFenServerSession lorvaFenServer = setLorvaFenServerPortPresentationValues();
		Relvar relvar = getRelvar(lorvaFenServer);
		setPresentation(new RelvarsDeleteConfirmPresentation());
		setLorvaFenServerPortPresentationValues(lorvaFenServer);
		setPresentationValue("RELVARNAME", relvar.getRelvarName());
		saveInFunctionContext("RELVAR", relvar);
	}

	@Override
	public void doInitialLogic()
		throws ASPLException
	{
		setLorvaFenServerPortPresentationValues();
		// A RELVARNAME value that is already present at start skips the selection step and goes
		// straight to confirmation.
		if (getPresentationValue("RELVARNAME") != null)
			processSelectedRelvarName();
	}

	@Override
	public void doPresentationLogic()
		throws ASPLException
	{
		// The current screen tells the two steps apart: the selection screen means a relvar was
		// just picked, and any other screen means confirmation.
		if (getPresentation()instanceof RelvarsSelectPresentation)
			processSelectedRelvarName();
		else
		{
			try (DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
			{
				// Uses the relvar saved by processSelectedRelvarName instead of reading the name
				// from the screen again.
				Relvar relvar = (Relvar)getFromFunctionContextMandatory("RELVAR");
				ServerSingleAssignmentCommand cmd1 =
					relvar
						.dbDeleteCommand("RELVAR")
						.getServerCommand();
				// The relvar name goes through BracketParser.meta before being placed inside
				// NAME(...); each delete below restricts its relation with this same condition.
				String relvarNameCondition = "EQ(RELVARNAME,NAME("+BracketParser.meta(relvar.getRelvarName())+"))";
				ServerSingleAssignmentCommand cmd5 =
					new ServerDeleteCommand(
							"KEY",
							"RESTRICT(KEY,"+relvarNameCondition+")"
						);
				// KEYATTRIBUTE has no relvar name of its own, so it is joined with KEY to find the
				// relvar's rows, then projected to ERRORCODE and ATTRIBUTENAME to name the tuples
				// to remove.
				ServerSingleAssignmentCommand cmd6 =
					new ServerDeleteCommand(
							"KEYATTRIBUTE",
							"PROJECT(RESTRICT(JOIN(KEYATTRIBUTE,KEY),"+relvarNameCondition+"),(ERRORCODE,ATTRIBUTENAME))"
						);
				ServerSingleAssignmentCommand cmd7 =
					new ServerDeleteCommand(
							"TUPLECONSTRAINT",
							"RESTRICT(TUPLECONSTRAINT,"+relvarNameCondition+")"
						);
				// Constraint message texts are matched by a semijoin with the relvar's tuple
				// constraints, not by relvar name.
				ServerSingleAssignmentCommand cmd9 =
					new ServerDeleteCommand(
							"CONSTRAINTMESSAGETEXT",
							"SEMIJOIN(CONSTRAINTMESSAGETEXT,RESTRICT(TUPLECONSTRAINT,"+relvarNameCondition+"))"
						);
				ServerSingleAssignmentCommand cmd8 =
					new ServerDeleteCommand(
							"RELVARATTRIBUTE",
							"RESTRICT(RELVARATTRIBUTE,"+relvarNameCondition+")"
							);
				ServerSingleAssignmentCommand cmd2 =
					new ServerDeleteCommand(
							"RELVARCARDINALITY",
							"RESTRICT(RELVARCARDINALITY,"+relvarNameCondition+")"
						);
				ServerSingleAssignmentCommand cmd3 =
					new ServerDeleteCommand(
							"ATTRIBUTEVALUEDISTRIBUTION",
							"RESTRICT(ATTRIBUTEVALUEDISTRIBUTION,"+relvarNameCondition+")"
						);
				// All eight deletes go into one multiple assignment, listed in a different order
				// than their variable numbers suggest, and this same call ends the transaction.
				dbc.startTransaction(getUserData().getUserID(),
										true,
										"",
										new byte[0],
										DDLCapture.getDDLCapture(isDDLCapture()))
					.execServerCommandAndEndTransaction(
							new ServerMultipleAssignmentCommand(
									Arrays.asList(
											new ServerSingleAssignmentCommand[]{
																				cmd1,
																				cmd2,
																				cmd3,
																				cmd5,
																				cmd6,
																				cmd7,
																				cmd8,
																				cmd9
																			}
										)
								)
						);
				// Reached only when the command raised no exception.
				leave = true;
			}
			catch (ConnectionClosedException e)
			{
				log(e);
				throw new DBProblem(e);
			}
			catch (ErrorMessageException e)
			{
				log(e);
				throw getASPLApplicationException(e);
			}
		}
	}

	@Override
	public String getPresentationFunctionDescription()
	{
	    // This function has no OnLinePresentationFunctionCharacteristics annotation, so its
	    // description and exit behaviour come from these two overrides.
	    return I18N.getString(getUserLocale(), "RelvarsDelete.Text");
	}

	@Override
	public boolean leaveFunctionOnExit()
	{
		return leave;
	}
}
