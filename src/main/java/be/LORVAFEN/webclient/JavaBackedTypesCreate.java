/*
 * Creates a Java backed type from the web client in two steps. doInitialLogic only fills in the
 * server and port. doPresentationLogic then opens a connection to that server and reads the
 * trimmed TYPENAME. It runs the JAVABACKEDTYPE add command in a transaction that ends once the
 * command has run. When a TYPESIZEHINT was entered, the TYPESPACECALCHINT add goes into the same
 * DmlMultipleAssignmentCommand, so the type and its hint are added in a single transaction.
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
import be.LORVAFEN.client.jsba.DmlAssignmentCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.JavaBackedType;
import be.LORVAFEN.client.jsba.TypeSpaceCalcHint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;

@InitialPresentation(initialPresentationClass = JavaBackedTypesCreatePresentation.class)
@HelpPresentation(helpPresentationClass = JavaBackedTypesCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit=true, descriptionLocalizationKey="JavaBackedTypesCreate.Text")
public class JavaBackedTypesCreate extends JavaBackedTypesWebClientFunction
{
	public void doInitialLogic() throws ASPLException
	{
		//Display server port
		setLorvaFenServerPortPresentationValues();
	}
	
	public void doPresentationLogic() throws ASPLException
	{
		//Obtain server port and connect
		try(DBConnection dbc = getDBConnection(setLorvaFenServerPortPresentationValues().getServer()))
		{
			//Obtain parameter values
			String typeName = ((StringValue)getPresentationValue("TYPENAME")).getString().trim();
			
			//Create type Java Backed
			JavaBackedType javaBackedType = new JavaBackedType(typeName);
			//Always add DML command add java backed type
			DmlAddCommand dmlAddJavaBackedType = javaBackedType.dbAddCommand("JAVABACKEDTYPE");
			// TYPESIZEHINT is optional on the create form, so a null value here is treated as no
			// hint; a non-null value is trimmed and stored under the same typeName as the type.
			StringValue typeSizeHint = (StringValue)getPresentationValue("TYPESIZEHINT");
			if (typeSizeHint != null)
			{
				//Type size hint set - add it together with the java backed type
				DmlCommand.execDmlCommandAndEndTransaction
				(
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
					new DmlMultipleAssignmentCommand(new DmlAssignmentCommand[]{dmlAddJavaBackedType, new TypeSpaceCalcHint(typeName, typeSizeHint.getString().trim()).dbAddCommand("TYPESPACECALCHINT")})
				);
			}
			else
			{
				//Type size hint not set - add just the java backed type
				DmlCommand.execDmlCommandAndEndTransaction
				(
					dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
					dmlAddJavaBackedType
				);
			}
		}
		catch (ConnectionClosedException x)
		{
			// A closed connection is logged and surfaced as DBProblem, and the try-with-resources
			// block has already closed dbc by this point.
			log(x);
			throw new DBProblem(x);
		}
		catch (ErrorMessageException x)
		{
			// Server-side error messages are logged and turned into an application exception for
			// the presentation layer, so the user sees the message instead of a raw failure.
			log(x);
			throw getASPLApplicationException(x);
		}
	}
}
