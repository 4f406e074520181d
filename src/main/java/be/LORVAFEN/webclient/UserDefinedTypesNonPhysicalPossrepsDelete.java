/*
 * Deletes a non-physical possrep together with its components and component value selectors, in
 * two requests. First, processSelectedPossrep reads the type and possrep names. Within one
 * transaction it reads the matching rows of UDTPOSSREP, UDTPOSSREPCOMPONENT and
 * UDTPPCVALUESELECTOR. It then shows a confirmation form and stores the delete commands in the
 * function context. On the confirming request, doPresentationLogic reads that set back and runs it
 * as one multiple-assignment command in a new transaction. It then sets leave, so
 * leaveFunctionOnExit reports that the function may be left.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlDeleteCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.UserDefinedTypeNonPhysicalPossrep;
import be.LORVAFEN.client.jsba.UserDefinedTypePPCValueSelector;
import be.LORVAFEN.client.jsba.UserDefinedTypePossrepComponent;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;
import lombok.SneakyThrows;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The select presentation is the initial form. The help presentation is the one declared by the
 * annotation below.
 */
@InitialPresentation(initialPresentationClass = UserDefinedTypesNonPhysicalPossrepsSelectPresentation.class)
@HelpPresentation(helpPresentationClass = UserDefinedTypesNonPhysicalPossrepsDeleteHelpPresentation.class)
public class UserDefinedTypesNonPhysicalPossrepsDelete extends UserDefinedTypesWebClientFunction {
    /**
     * Key under which the prepared delete commands survive between the selection request and the
     * confirmation request.
     */
    private static final String FC_COMMANDS = "COMMANDS";

    /**
     * Becomes true only after the deletes have run without an exception. On any failure it stays
     * false.
     */
    private boolean leave = false;

    @SneakyThrows
    private void processSelectedPossrep() throws ASPLException {
        // The returned session supplies the server for the connection and is reused to refill
        // server and port on the confirmation form.
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();

        // The StringValue objects are kept as they are so they can be copied onto the confirmation
        // form.
        StringValue typeNameValue = (StringValue) getPresentationValue("TYPENAME");
        // Trimmed so that surrounding spaces don't take part in the name match.
        String typeName = typeNameValue.getString().trim();
        StringValue possrepNameValue = (StringValue) getPresentationValue("POSSREPNAME");
        String possrepName = possrepNameValue.getString().trim();

        // Try-with-resources closes the connection whether the queries succeed or throw.
        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
            // One condition serves all three relations. For type T and possrep P it reads
            // AND(EQ(POSSREPNAME,NAME(meta(P))),EQ(TYPENAME,NAME(meta(T)))), where each meta(...)
            // is the result of BracketParser.meta.
            String restrictCondition = new StringBuilder("AND(")
                    .append("EQ(").append("POSSREPNAME").append(",").append("NAME(").append(BracketParser.meta(possrepName)).append("))")
                    .append(",")
                    .append("EQ(").append("TYPENAME").append(",").append("NAME(").append(BracketParser.meta(typeName)).append("))")
                    .append(")").toString();
            // get the non-physical possrep
            DBTransaction t = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
                    DDLCapture.getDDLCapture(isDDLCapture()));
            // All three reads use transaction t. Only the third call, execQueryAndEndTransaction,
            // ends it.
            Collection<UserDefinedTypeNonPhysicalPossrep> possrep = DBObjectFactory.getObjectCollection(t.execQuery(
                    new StringBuilder("RESTRICT(").append("UDTPOSSREP").append(",").append(restrictCondition).append(")").toString()),
                    UserDefinedTypeNonPhysicalPossrep.class);
            // get the possrep components
            Collection<UserDefinedTypePossrepComponent> possrepComponents = DBObjectFactory.getObjectCollection(t.execQuery(
                    new StringBuilder("RESTRICT(").append("UDTPOSSREPCOMPONENT").append(",").append(restrictCondition).append(")").toString()),
                    UserDefinedTypePossrepComponent.class);
            // get the physical possrep component value selectors
            Collection<UserDefinedTypePPCValueSelector> physicalPossrepComponents = DBObjectFactory.getObjectCollection(
                    t.execQueryAndEndTransaction(
                            new StringBuilder("RESTRICT(").append("UDTPPCVALUESELECTOR").append(",").append(restrictCondition).append(")").toString()),
                    UserDefinedTypePPCValueSelector.class);
            // Checked after the transaction has ended. A missing possrep raises
            // NonPhysicalPossrepNotFoundException before anything is saved, so no commands are
            // prepared.
            if (possrep.size() < 1) {
                // The exception carries the trimmed names that found no row.
                throw new NonPhysicalPossrepNotFoundException(typeName, possrepName);
            }
            // show the confirmation and prepare the delete commands
            setPresentation(new UserDefinedTypesNonPhysicalPossrepDeleteConfirmPresentation());
            // The new presentation needs the server, port and both names set again, because they
            // are assigned onto it afresh here.
            setLorvaFenServerPortPresentationValues(lorvafenServer);
            setPresentationValue("TYPENAME", typeNameValue);
            setPresentationValue("POSSREPNAME", possrepNameValue);
            // Holds one delete for the possrep plus one per component and per value selector. For
            // example, two components and one selector give up to four commands in the set.
            Set<DmlDeleteCommand> deleteCommands = new HashSet<>();
            // Only the first possrep row found is scheduled for deletion.
            deleteCommands.add(possrep.iterator().next().dbDeleteCommand("UDTPOSSREP"));
            for (UserDefinedTypePossrepComponent possrepComponent : possrepComponents) {
                // Each delete command is built for the relation the row was read from.
                deleteCommands.add(possrepComponent.dbDeleteCommand("UDTPOSSREPCOMPONENT"));
            }
            for (UserDefinedTypePPCValueSelector physicalPossrepComponent : physicalPossrepComponents) {
                // Value-selector deletes are added after the component deletes, in the same set.
                deleteCommands.add(physicalPossrepComponent.dbDeleteCommand("UDTPPCVALUESELECTOR"));
            }
            // Read back by the confirmation branch of doPresentationLogic.
            saveInFunctionContext(FC_COMMANDS, deleteCommands);
        } catch (ConnectionClosedException e) {
            log(e);
            // A closed connection is reported as a DBProblem.
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            log(e);
            // Server error messages are turned into an application exception by
            // getASPLApplicationException.
            throw getASPLApplicationException(e);
        } catch (ConstructorMissingException e) {
            log(e);
            // The three DBObjectFactory exceptions are all logged and reported as
            // IllDefinedDBInterfaceClassException.
            throw new IllDefinedDBInterfaceClassException(e);
        } catch (SettersMissingException e) {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        } catch (ClassDoesNotImplementDBObjectException e) {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
    }

    /**
     * Runs when the function starts.
     */
    @Override
    public void doInitialLogic() throws ASPLException {
        // set the server and port
        setLorvaFenServerPortPresentationValues();
        // If both names are already present, the select form is skipped and the confirmation is
        // prepared at once.
        if (((StringValue) getPresentationValue("TYPENAME")) != null
                && ((StringValue) getPresentationValue("POSSREPNAME")) != null) {
            // a non-physical possrep has been selected
            processSelectedPossrep();
        }
    }

    @Override
    @SneakyThrows
    public void doPresentationLogic() throws ASPLException {
        // Server and port are set on every request, before the branch is chosen.
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        // The current presentation decides the step. The select form leads to preparation, and any
        // other form (the confirmation) leads to execution.
        if (getPresentation() instanceof UserDefinedTypesNonPhysicalPossrepsSelectPresentation) {
            // a non-physical possrep has been selected
            processSelectedPossrep();
        } else {
            // deletion confirmed: execute the prepared delete commands
            try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
                // A new transaction, because the one used for reading was ended in
                // processSelectedPossrep.
                DBTransaction t = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
                        DDLCapture.getDDLCapture(isDDLCapture()));
                // All prepared deletes are wrapped in a single DmlMultipleAssignmentCommand,
                // executed together, and the transaction is ended.
                DmlCommand.execDmlCommandAndEndTransaction(t,
                        new DmlMultipleAssignmentCommand(
                                (Set<DmlDeleteCommand>) getFromFunctionContextMandatory(FC_COMMANDS)));
                // Reached only if execution returned normally.
                leave = true;
            } catch (ConnectionClosedException e) {
                // Errors here are handled like those in processSelectedPossrep, and leave stays
                // false.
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
        // The description text is looked up by key in the user's locale.
        return I18N.getString(getUserLocale(), "UserDefinedTypesNonPhysicalPossrepsDelete.Text");
    }

    @Override
    public boolean leaveFunctionOnExit() {
        // False until a confirmed delete has succeeded.
        return leave;
    }
}
