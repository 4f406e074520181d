package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.NotFoundException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlDeleteCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.JavaBackedType;
import be.LORVAFEN.client.jsba.TypeSpaceCalcHint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = TypesSelectPresentation.class)
@HelpPresentation(helpPresentationClass = JavaBackedTypesDeleteHelpPresentation.class)
public class JavaBackedTypesDelete extends JavaBackedTypesWebClientFunction
{
	/**
	 * Set only after a successful delete, so the function stays open after the select step and
	 * when the delete fails.
	 */
	private boolean leave = false;

	/**
	 * Looks up the selected type and switches to the confirm presentation. It saves the type, and
	 * its hint if present, in the function context for the second pass through
	 * doPresentationLogic.
	 */
	private void processSelectedTypeName() throws ASPLException
	{
		//Setup Server/port and obtain server to be used in following statements
		LorvaFenServerSession serverSession = setLorvaFenServerPortPresentationValues();

		//Obtain typedata
		JavaBackedTypesTypeData typeData = getTypeData(serverSession, ((StringValue)getPresentationValue("TYPENAME")).getString());
		//Java backed type
		JavaBackedType javaBackedType = typeData.getJavaBackedType();
		//Type size hint
		TypeSpaceCalcHint typeSpaceCalcHint = typeData.getTypeSpaceCalcHint();
		
		//Switch to delete confirm presentation
		setPresentation(new JavaBackedTypesDeleteConfirmPresentation());
		
		//Server port
		setLorvaFenServerPortPresentationValues(serverSession);
		//Type name
		setPresentationValue("TYPENAME", javaBackedType.getTypeName());
		//Save in function context for processing in do presentation logic
		saveInFunctionContext("JAVABACKEDTYPE", javaBackedType);
		// Saved only when the type has a hint, so on confirmation the lookup of TYPESPACECALCHINT
		// fails when there is none.
		if (typeSpaceCalcHint != null)
		{
			saveInFunctionContext("TYPESPACECALCHINT", typeSpaceCalcHint);
		}
	}
	
	/**
	 * Called with TYPENAME already set when the function is started from a group of type
	 * functions, so the select step is skipped.
	 */
	public void doInitialLogic() throws ASPLException
	{
		//Display server port
		setLorvaFenServerPortPresentationValues();

		//If a TYPENAME presentation value is defined => directly process it here since this function is called from a group of type functions
		if (getPresentationValue("TYPENAME") != null)
		{
			//Process selected type name
			processSelectedTypeName();
		}
	}
	
	/**
	 * Runs twice: first after TypesSelectPresentation, then after any other presentation, which is
	 * treated as the delete confirmation.
	 */
	public void doPresentationLogic() throws ASPLException
	{
		//Delete type has been selected
		if (getPresentation() instanceof TypesSelectPresentation)
		{
			//Process selected type name
			processSelectedTypeName();
		}
		else //Delete confirm presentation completed
		{
			//Obtain server port and connect
			try(DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
			{
				//Obtain java backed type from function context (saved in processSelectedTypeName)
				JavaBackedType javaBackedType = getFromFunctionContextMandatory("JAVABACKEDTYPE");
				// Built before the try so both the combined delete and the fallback reuse the same
				// command.
				DmlDeleteCommand dmlDeleteJavaBackedType = javaBackedType.dbDeleteCommand("JAVABACKEDTYPE");
				// The hint delete is listed before the type delete, in one multiple assignment, so
				// both are removed in the same transaction.
				try
				{
					//Delete the type size hint saved in the function context together with the type
					DmlCommand.execDmlCommandAndEndTransaction
					(
						dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
						new DmlMultipleAssignmentCommand(new DmlAssignmentCommand[]{((TypeSpaceCalcHint)getFromFunctionContext("TYPESPACECALCHINT")).dbDeleteCommand("TYPESPACECALCHINT"), dmlDeleteJavaBackedType})
					);
				}
				catch (NotFoundException x)
				{
					//TYPESPACECALCHINT not found => just delete type itself
					DmlCommand.execDmlCommandAndEndTransaction
					(
						dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
						dmlDeleteJavaBackedType
					);
				}
	
				//Leave function
				leave = true;
			}
			catch (ConnectionClosedException x)
			{
				log(x);
				throw new DBProblem(x);
			}
			catch (ErrorMessageException x)
			{
				log(x);
				throw getASPLApplicationException(x);
			}
		}
	}

	public String getPresentationFunctionDescription()
	{
		return I18N.getString(getUserLocale(), "JavaBackedTypesDelete.Text");
	}

	/**
	 * Stays false until the delete has completed.
	 */
	public boolean leaveFunctionOnExit()
	{
		return leave;
	}
}
