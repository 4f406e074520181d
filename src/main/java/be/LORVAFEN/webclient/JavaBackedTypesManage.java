package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.NotFoundException;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.NoUpdatesException;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.JavaBackedType;
import be.LORVAFEN.client.jsba.TypeSpaceCalcHint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

//MANAGING AN EXISTING TYPE
//TYPESIZEHINT
	//Add new TYPESIZEHINT
		//request: (JAVABACKEDTYPE,TYPESIZEHINT) moet bestaan, (TYPESPACECALCHINT) moet niet bestaan, NIEUWTYPESPACECALCHINT toe te voegen
		//response: (TYPESPACECALCHINT) toegevoegd aan de database
	//Update existing TYPESIZEHINT
		//request: (JAVABACKEDTYPE,NIEUWTYPESPACECALCHINT) moet bestaan, (TYPESPACECALCHINT) moet bestaan, 
		//response: (TYPESPACECALCHINT) aangepast
	//Delete existing TYPESIZEHINT
		//request: (TYPESPACECALCHINT) moet bestaan
		//response: (TYPESPACECALCHINT) verwijderd uit de database
	
@InitialPresentation(initialPresentationClass = TypesSelectPresentation.class)
@HelpPresentation(helpPresentationClass = JavaBackedTypesManageHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=false, descriptionLocalizationKey="TypesManage.Text")
public class JavaBackedTypesManage extends JavaBackedTypesWebClientFunction
{
	/**
	 * Like the delete flow, but it also prefills the current size hint so the user can edit it.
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
		
		//Switch to java backed type manage presentation
		setPresentation(new JavaBackedTypesManagePresentation());
		
		//Server port
		setLorvaFenServerPortPresentationValues(serverSession);
		//Type name
		setPresentationValue("TYPENAME", javaBackedType.getTypeName());
		//Save in function context for processing in do presentation logic
		saveInFunctionContext("JAVABACKEDTYPE", javaBackedType);
		// TYPESIZEHINT is prefilled only when a hint exists, so an empty field on return means
		// none was entered.
		if (typeSpaceCalcHint != null)
		{
			setPresentationValue("TYPESIZEHINT", typeSpaceCalcHint.getTypeSizeHint());
			saveInFunctionContext("TYPESPACECALCHINT", typeSpaceCalcHint);
		}
	}
	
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
	 * There are three outcomes. A filled field with a stored hint updates it. An empty field with
	 * a stored hint deletes it. A filled field with no stored hint adds one.
	 */
	public void doPresentationLogic() throws ASPLException
	{
		//Manage type has been selected
		if (getPresentation() instanceof TypesSelectPresentation)
		{
			//Process selected type name
			processSelectedTypeName();
		}
		else //Manage java backed type confirmed
		{
			//Obtain server port and connect
			try(DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
			{
				// If no hint was saved for this type, control jumps to the NotFoundException
				// handler below, which is the add path.
				try
				{
					//Obtain TYPESPACECALCHINT from function context if set previously
					TypeSpaceCalcHint typeSpaceCalcHint = getFromFunctionContext("TYPESPACECALCHINT");
					//NotFoundException is thrown when no type size hint was saved => handled below
					StringValue typeSizeHint = (StringValue)getPresentationValue("TYPESIZEHINT");
					//If a type size hint was entered, update the existing size hint
					if (typeSizeHint != null)
					{
						//Alter type size hint
						typeSpaceCalcHint.setTypeSizeHint(typeSizeHint.getString().trim());
						// The update command is built from the saved hint object, which was
						// changed in place just above, so it carries the new value.
						try
						{
							//Alter the type size hint (if it is the same as before a NoUpdatesException is thrown)
							DmlCommand.execDmlCommandAndEndTransaction
							(
								dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
								typeSpaceCalcHint.dbUpdateCommand("TYPESPACECALCHINT")
							);
							//If no exception was thrown at this point, the type size hint was successfully updated
						}
						catch (NoUpdatesException x)
						{
							//NoUpdatesException is thrown when the type size hint was not updated because the same value was filled in => success => do nothing
						}
					}
					else //remove existing type size hint
					{
						//Delete the type size hint
						DmlCommand.execDmlCommandAndEndTransaction
						(
							dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
							typeSpaceCalcHint.dbDeleteCommand("TYPESPACECALCHINT")
						);
					}
				}
				catch (NotFoundException x)
				{
					// Reached only when the type had no hint. An empty field then means there is
					// nothing to add, and no transaction is started.
					StringValue typeSizeHint = (StringValue)getPresentationValue("TYPESIZEHINT");
					//If a type size hint was entered, add it
					if (typeSizeHint != null)
					{
						//TYPESPACECALCHINT not found => create new type size hint
						DmlCommand.execDmlCommandAndEndTransaction
						(
							dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
							(new TypeSpaceCalcHint(((JavaBackedType)getFromFunctionContextMandatory("JAVABACKEDTYPE")).getTypeName(), typeSizeHint.getString().trim())).dbAddCommand("TYPESPACECALCHINT")
						);
					}
				}
			}
			catch (ConnectionClosedException x)
			{
				// A lost connection is reported as a database problem.
				log(x);
				throw new DBProblem(x);
			}
			catch (ErrorMessageException x)
			{
				// Server error messages are turned into an application exception for the user.
				log(x);
				throw getASPLApplicationException(x);
			}
		}
	}
}
