/*
 * Deletes one physical possrep component of a user-defined type in two steps: a lookup that shows
 * a confirmation screen, then the delete once the user confirms. processSelectedPhysicalComponent
 * reads the type and component names, loads the component and every value selector row with the
 * same two names in one read transaction, and turns them into delete commands. Those commands are
 * kept in the function context under COMMANDS between the two requests. On the confirm request,
 * doPresentationLogic runs them as one multiple assignment in a new transaction and sets leave so
 * the function is exited.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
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
import be.LORVAFEN.client.jsba.UserDefinedTypePPCValueSelector;
import be.LORVAFEN.client.jsba.UserDefinedTypePhysicalPossrepComponent;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@InitialPresentation(initialPresentationClass = UserDefinedTypesPhysicalPossrepComponentsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = UserDefinedTypesPhysicalPossrepComponentsDeleteHelpPresentation.class)
public class UserDefinedTypesPhysicalPossrepComponentsDelete extends UserDefinedTypesWebClientFunction {
    
    /**
     * Function-context key under which the prepared delete commands are kept from the lookup
     * request to the confirm request.
     */
    private static final String COMMANDS = "COMMANDS";
    
    /**
     * Stays false until the confirmed delete has run without an exception, so the user stays in
     * the function after a lookup or a failed delete.
     */
    private boolean leave = false;
    
    /**
     * Reads the names, checks that the component exists, prepares the delete commands and switches
     * to the confirmation screen; the database is not changed here.
     */
    private void processSelectedPhysicalComponent() throws ASPLException {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        PresentationValue typeNameValue = getPresentationValue("TYPENAME");
        // The name is trimmed before it goes into the query, so " T " and "T" select the same
        // component.
        String typeName = ((StringValue) typeNameValue).getString().trim();
        PresentationValue componentNameValue = getPresentationValue("COMPONENTNAME");
        String componentName = ((StringValue) componentNameValue).getString().trim();
        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
            DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()));
            // Shared by both queries below; for type T and component C it yields
            // AND(EQ(COMPONENTNAME,NAME(C)),EQ(TYPENAME,NAME(T))).
            String typeNameCondition = new StringBuilder().append("AND(").append("EQ(").append("COMPONENTNAME").append(",NAME(").append(componentName).append(")),").append("EQ(").append("TYPENAME").append(",NAME(").append(typeName).append("))").append(")").toString();
            String query = new StringBuilder().append("RESTRICT(").append("UDTPHYSICALPOSSREPCOMPONENT").append(",").append(typeNameCondition).append(")").toString();
            Relation physicalPossrepComponentRelation = startTransaction.execQuery(query);
            // An empty result means no such component; the exception stops the flow before any
            // command is prepared or any screen is changed.
            if (physicalPossrepComponentRelation.size() < 1) {
                throw new PhysicalPossrepComponentNotFoundException(typeName, componentName);
            }
            query = new StringBuilder().append("RESTRICT(").append("UDTPPCVALUESELECTOR").append(",").append(typeNameCondition).append(")").toString();
            // The selector query reuses the same condition and ends the transaction, so both reads
            // are done in one transaction.
            Relation userDefinedTypePPCValueSelectorRelation = startTransaction.execQueryAndEndTransaction(query);
            // Collects every delete command so the component and its value selectors can be
            // removed together in one step.
            Set<DmlAssignmentCommand> dmlDeleteCommands = new HashSet<DmlAssignmentCommand>();
            UserDefinedTypePhysicalPossrepComponent physicalPossrepComponent =
                DBObjectFactory.getObject(physicalPossrepComponentRelation.iterator().next(), UserDefinedTypePhysicalPossrepComponent.class);
            dmlDeleteCommands.add(physicalPossrepComponent.dbDeleteCommand("UDTPHYSICALPOSSREPCOMPONENT"));
            Collection<UserDefinedTypePPCValueSelector> userDefinedTypePPCValueSelectors =
                DBObjectFactory.getObjectCollection(userDefinedTypePPCValueSelectorRelation, UserDefinedTypePPCValueSelector.class);
            // A component without value selectors gives an empty collection, leaving the set with
            // only the component's own delete command.
            for (UserDefinedTypePPCValueSelector userDefinedTypePPCValueSelector : userDefinedTypePPCValueSelectors) {
                dmlDeleteCommands.add(userDefinedTypePPCValueSelector.dbDeleteCommand("UDTPPCVALUESELECTOR"));
            }
            // Presentation values are set after switching presentation, so they fill the
            // confirmation screen's output fields.
            setPresentation(new UserDefinedTypesPhysicalPossrepComponentsDeleteConfirmPresentation());
            setLorvaFenServerPortPresentationValues(lorvafenServer);
            setPresentationValue("TYPENAME", typeNameValue);
            setPresentationValue("COMPONENTNAME", componentNameValue);
            // Shown so the user can see the component's type before confirming.
            setPresentationValue("COMPONENTTYPENAME", physicalPossrepComponent.getComponentTypeName());
            // The delete commands are executed once the user confirms
            saveInFunctionContext(COMMANDS, dmlDeleteCommands);
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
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

    @Override
    public void doInitialLogic() throws ASPLException {
        // When both names are already supplied on entry, the selection screen is skipped and the
        // confirmation screen is shown at once; otherwise the initial select presentation stays.
        if ((getPresentationValue("TYPENAME") != null) && (getPresentationValue("COMPONENTNAME") != null)) {
            processSelectedPhysicalComponent();
        }
    }

    @Override
    public void doPresentationLogic() throws ASPLException {
        // The current presentation tells which step was submitted: the selection screen leads to
        // the lookup, and any other screen is taken to be the confirmation.
        if (getPresentation() instanceof UserDefinedTypesPhysicalPossrepComponentsSelectPresentation) {
            processSelectedPhysicalComponent();
        } else {
            LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
            try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
                DBTransaction startTransaction = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
                        DDLCapture.getDDLCapture(isDDLCapture()));
                // Runs the commands saved during the lookup as one multiple assignment in a fresh
                // transaction, so either all of them are applied or the error aborts the whole
                // step.
                DmlCommand.execDmlCommandAndEndTransaction(startTransaction,
                    new DmlMultipleAssignmentCommand((Set<DmlAssignmentCommand>) getFromFunctionContextMandatory(COMMANDS)));
                // Reached only when the delete did not throw, so a failed delete keeps the user in
                // the function.
                leave = true;
            } catch (ConnectionClosedException e) {
                log(e);
                throw new DBProblem(e);
            } catch (ErrorMessageException e) {
                log(e);
                throw getASPLApplicationException(e);
            }
        }
    }
    
    @Override
    public String getPresentationFunctionDescription() {
        return I18N.getString(getUserLocale(), "UserDefinedTypesPhysicalPossrepComponentsDelete.Text");
    }

    /**
     * Read by the framework after each step; true only after a completed delete.
     */
    @Override
    public boolean leaveFunctionOnExit() {
        return leave;
    }

}
