package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.NotFoundException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAddCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.UserDefinedTypeNonPhysicalPossrep;
import be.LORVAFEN.client.jsba.UserDefinedTypePPCValueSelector;
import be.LORVAFEN.client.jsba.UserDefinedTypePhysicalPossrepComponent;
import be.LORVAFEN.client.jsba.UserDefinedTypePossrepComponent;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class implements the user defined types non physical possrep create web
 * function.
 */
// BEGIN_ANNOTATION
@InitialPresentation(initialPresentationClass = UserDefinedTypesNonPhysicalPossrepsCreatePresentation.class)
@HelpPresentation(helpPresentationClass = UserDefinedTypesNonPhysicalPossrepsCreateHelpPresentation.class)
// END_ANNOTATION
public class UserDefinedTypesNonPhysicalPossrepsCreate
        extends UserDefinedTypesWebClientFunction {

    // function context constants:

    /**
     * Function context constant.
     */
    private static final String FC_CURRENTCOMPONENTNAME
            = "CURRENTCOMPONENTNAME";

    // presentation name constants:

    /**
     * Presentation name constant.
     */
    private static final String PRESENTATIONNAME_PPC_EXPRESSIONS
            = "UserDefinedTypesNonPhysicalPossrepsCreatePPC_Expressions";

    /**
     * Presentation name constant.
     */
    private static final String PRESENTATIONNAME_THE_EXPRESSIONS
            = "UserDefinedTypesNonPhysicalPossrepsCreateTHE_Expressions";

    /**
     * Default constructor.
     */
    public UserDefinedTypesNonPhysicalPossrepsCreate() {
        super();
    }

    /**
     * Boolean indicating the function can be terminated after performing the
     * function actions.
     */
    private boolean leave = false;

    /**
     * The function registers the new user defined type non-physical possrep.
     *
     * @param possrep The user defined type non-physical possrep.
     * @param m_possrepComponents The user defined type non-physical possrep
     * components.
     * @param m_physicalPossrepComponents The user defined type physical
     * possrep components and their value selectors (i.e. THE_<physical possrep
     * component> expressions).
     * @param lorvafenServer The LORVAFEN server to which the client must
     * connect to perform the registration.
     * @throws DBProblem In case of problems registering the user defined type
     * non-physical possrep.
     */
    private void dbRegister(final UserDefinedTypeNonPhysicalPossrep possrep,
            final TreeMap<String, UserDefinedTypePossrepComponent> m_possrepComponents,
            final TreeMap<String, UserDefinedTypePPCValueSelector> m_physicalPossrepComponents,
            final LorvaFenServerSession lorvafenServer)
            throws ASPLApplicationException {

        // assemble commands to register user defined type possrep,
        // user defined type possrep components and
        // user defined type physical possrep component value selectors:

        final Set<DmlAddCommand> cmds = new HashSet<>();

        cmds.add(possrep.dbAddCommand("UDTPOSSREP"));

        for (final UserDefinedTypePossrepComponent possrepComponent : m_possrepComponents.values()) {

            cmds.add(possrepComponent.dbAddCommand("UDTPOSSREPCOMPONENT"));

        }

        for (final UserDefinedTypePPCValueSelector physicalPossrepComponentsValueSelector : m_physicalPossrepComponents.values()) {

            cmds.add(physicalPossrepComponentsValueSelector.dbAddCommand("UDTPPCVALUESELECTOR"));

        }

        // register user defined type possrep,
        // user defined type possrep components and
        // user defined type physical possrep component value selectors at
        // the LORVAFEN database:

        try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {

            DmlCommand.execDmlCommandAndEndTransaction(dbc.startTransaction(getUserData().getUserID(),
                    true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
                    new DmlMultipleAssignmentCommand(cmds));

        } catch (ConnectionClosedException e) {

            revertToInitialPresentation();

            log(e);

            throw new DBProblem(e);

        } catch (ErrorMessageException e) {

            revertToInitialPresentation();

            log(e);

            throw getASPLApplicationException(e);

        }

    }

    /**
     * Reverts back to the initial presentation and restores the data entered on
     * the initial presentation.
     */
    private void revertToInitialPresentation() {

        try {

            setPresentation(new UserDefinedTypesNonPhysicalPossrepsCreatePresentation());

            final UserDefinedTypeNonPhysicalPossrep possrep
                    = (UserDefinedTypeNonPhysicalPossrep) getFromFunctionContextMandatory("UDTPOSSREP");

            setPresentationValue("TYPENAME", possrep.getTypeName());

            setPresentationValue("POSSREPNAME", possrep.getPossrepName());

            final TreeMap<String, UserDefinedTypePossrepComponent> possrepComponents
                    = (TreeMap<String, UserDefinedTypePossrepComponent>) getFromFunctionContextMandatory("UDTPOSSREPCOMPONENT");

            String componentNames = "";
            String sep = "";

            for (final String possrepComponentName : possrepComponents.keySet()) {

                componentNames += sep + possrepComponentName;

                sep = ",";

            }

            setPresentationValue("POSSREPCOMPONENTNAMES", componentNames);

            final LinkedList<String> possrepComponentTypeNames
                    = (LinkedList<String>) getFromFunctionContextMandatory("POSSREPCOMPONENTTYPENAMES");

            String componentTypeNames = "";
            sep = "";

            for (final String componentTypeName : possrepComponentTypeNames) {

                componentTypeNames += sep + componentTypeName;

                sep = ",";

            }

            setPresentationValue("POSSREPCOMPONENTTYPENAMES", componentTypeNames);

        } catch (ASPLException e) {
            // ignore exceptions
        }

    }

    /**
     * The function processes the initial presentation.
     *
     * @param lorvafenServer The LORVAFEN server to which the client must
     * connect to perform the registration.
     * @throws DBProblem In case of problems using the LORVAFEN database.
     * @throws IllDefinedDBInterfaceClassException In case the database
     * interface class used to access the LORVAFEN database is ill defined.
     * @throws ASPLException In case of other problems.
     */
    private void processInitialPresentation(final LorvaFenServerSession lorvafenServer)
            throws ASPLException {

        final StringValue wv_typeName
                = (StringValue) getPresentationValue("TYPENAME");

        final String typeName
                = wv_typeName.getString().trim();

        final StringValue wv_possrepName
                = (StringValue) getPresentationValue("POSSREPNAME");

        final String possrepName
                = wv_possrepName.getString().trim();

        final StringValue wv_possrepComponentNames
                = (StringValue) getPresentationValue("POSSREPCOMPONENTNAMES");

        final Set<String> possrepComponentNames
                = MyString.getNamesInEntryOrderWithoutDuplicates(wv_possrepComponentNames == null ? "" : wv_possrepComponentNames.getString().trim(), ',');

        final StringValue wv_possrepComponentTypeNames
                = (StringValue) getPresentationValue("POSSREPCOMPONENTTYPENAMES");

        final LinkedList<String> possrepComponentTypeNames
                = MyString.getNamesInEntryOrder(wv_possrepComponentTypeNames == null ? "" : wv_possrepComponentTypeNames.getString().trim(), ',');

        if (possrepComponentNames.size() != possrepComponentTypeNames.size()) {

            throw new UnEqualNumberOfComponentNamesAndComponentTypeNamesException(possrepComponentNames, possrepComponentTypeNames);

        }

        saveInFunctionContext("POSSREPCOMPONENTTYPENAMES", possrepComponentTypeNames);

        boolean namesUnchanged;

        try {

            final UserDefinedTypeNonPhysicalPossrep previousPossrep
                    = (UserDefinedTypeNonPhysicalPossrep) getFromFunctionContext("UDTPOSSREP");

            namesUnchanged = previousPossrep.getTypeName().equals(typeName) && previousPossrep.getPossrepName().equals(possrepName);

        } catch (NotFoundException e) {

            namesUnchanged = false;

        }

        TreeMap<String, UserDefinedTypePPCValueSelector> m_physicalPossrepComponents = null;

        try {

            if (namesUnchanged) {

                m_physicalPossrepComponents = (TreeMap<String, UserDefinedTypePPCValueSelector>) getFromFunctionContext("UDTPHYSICALPOSSREPCOMPONENT");

            }

        } catch (NotFoundException notFound) {

            // physical possrep component value selectors have not been retrieved yet

        }

        if (m_physicalPossrepComponents == null) {

            // physical possrep component value selectors have not been retrieved yet for this type and possrep:
            // retrieve the physical possrep components and create an empty value selector for each of them:
            try (final DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {

                final Collection<UserDefinedTypePhysicalPossrepComponent> physicalPossrepComponents
                        = DBObjectFactory.<UserDefinedTypePhysicalPossrepComponent>getObjectCollection(
                                dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0],
                                        DDLCapture.getDDLCapture(isDDLCapture())).execQueryAndEndTransaction(
                                "RESTRICT(UDTPHYSICALPOSSREPCOMPONENT,EQ(TYPENAME,NAME(" + typeName + ")))"),
                                UserDefinedTypePhysicalPossrepComponent.class);

                m_physicalPossrepComponents = new TreeMap<>();

                for (final UserDefinedTypePhysicalPossrepComponent userDefinedTypePhysicalPossrepComponent : physicalPossrepComponents) {

                    final String physicalPossrepComponentName = userDefinedTypePhysicalPossrepComponent.getComponentName();

                    m_physicalPossrepComponents.put(physicalPossrepComponentName,
                            new UserDefinedTypePPCValueSelector(typeName, possrepName, physicalPossrepComponentName, ""));

                }

            } catch (ConnectionClosedException e) {

                log(e);

                throw new DBProblem(e);

            } catch (ErrorMessageException e) {

                log(e);

                throw getASPLApplicationException(e);

            } catch (ConstructorMissingException e) {

                log(e);

                throw new IllDefinedDBInterfaceClassException(e);

            } catch (SettersMissingException e) {

                log(e);

                throw new IllDefinedDBInterfaceClassException(e);

            } catch (ClassDoesNotImplementDBObjectException e) {

                log(e);

                throw new IllDefinedDBInterfaceClassException(e);

            }

        }

        saveInFunctionContext("UDTPHYSICALPOSSREPCOMPONENT", m_physicalPossrepComponents);

        final UserDefinedTypeNonPhysicalPossrep possrep
                = new UserDefinedTypeNonPhysicalPossrep(typeName, possrepName);

        saveInFunctionContext("UDTPOSSREP", possrep);

        TreeMap<String, UserDefinedTypePossrepComponent> possrepComponents;

        try {

            possrepComponents = (TreeMap<String, UserDefinedTypePossrepComponent>) getFromFunctionContext("UDTPOSSREPCOMPONENT");

            if (!namesUnchanged) {

                for (final Map.Entry<String, UserDefinedTypePossrepComponent> entry : possrepComponents.entrySet()) {

                    entry.setValue(new UserDefinedTypePossrepComponent(typeName, possrepName, entry.getKey(),
                            entry.getValue().getComponentValueSelectorExpression()));

                }

            }

        } catch (NotFoundException e) {

            // user defined type possrep components have not been retrieved yet:
            // instantiate an empty set of user defined type possrep components
            // (i.e. no possrep components exist as yet):
            possrepComponents = new TreeMap<>();

            saveInFunctionContext("UDTPOSSREPCOMPONENT", possrepComponents);

        }

        // remove user defined type possrep components that are no longer in the set of expected possrep components:
        final Iterator<String> i_possrepComponents = possrepComponents.keySet().iterator();

        while (i_possrepComponents.hasNext()) {

            if (!possrepComponentNames.contains(i_possrepComponents.next())) {

                i_possrepComponents.remove();

            }

        }

        // add a user defined type possrep component with an empty value selector expression for each user defined type
        // non-physical possrep component that is in the set of expected possrep components but not yet in the user defined type possrep components:
        if (possrepComponentNames.size() > 0) {

            final Iterator<String> i_possrepComponentNames = possrepComponentNames.iterator();

            while (i_possrepComponentNames.hasNext()) {

                final String possrepComponentName = i_possrepComponentNames.next();

                if (!possrepComponents.containsKey(possrepComponentName)) {

                    possrepComponents.put(possrepComponentName,
                            new UserDefinedTypePossrepComponent(typeName, possrepName, possrepComponentName, ""));

                }

            }

            setPresentation(new UserDefinedTypesNonPhysicalPossrepsCreateTHE_ExpressionsPresentation());

            setLorvaFenServerPortPresentationValues(lorvafenServer);

            setPresentationValue("TYPENAME", wv_typeName);

            setPresentationValue("POSSREPNAME", wv_possrepName);

            // take the first user defined type non-physical possrep component:
            String currentComponentName = possrepComponents.firstKey();

            setPresentationValue("COMPONENTNAME", currentComponentName);

            setPresentationValue("SP_EXPRESSION", ((UserDefinedTypePossrepComponent) possrepComponents.get(currentComponentName)).getComponentValueSelectorExpression());

            saveInFunctionContext(FC_CURRENTCOMPONENTNAME, currentComponentName);

            setPresentationValue("PHYSICALPOSSREPCOMPONENTNAMES", m_physicalPossrepComponents.keySet().toString());

        } else if (m_physicalPossrepComponents.size() > 0) {

            // no non-physical possrep components:
            // process the user defined type physical possrep component value selectors (i.e. THE_<physical possrep component>
            // expressions):
            setPresentation(new UserDefinedTypesNonPhysicalPossrepsCreatePPC_ExpressionsPresentation());

            setLorvaFenServerPortPresentationValues(lorvafenServer);

            setPresentationValue("TYPENAME", wv_typeName);

            setPresentationValue("POSSREPNAME", wv_possrepName);

            // take the first user defined type physical possrep component:
            String currentComponentName = m_physicalPossrepComponents.keySet().iterator().next();

            setPresentationValue("COMPONENTNAME", currentComponentName);

            setPresentationValue("SP_EXPRESSION", ((UserDefinedTypePPCValueSelector) m_physicalPossrepComponents.get(currentComponentName)).getExpressionText());

            saveInFunctionContext(FC_CURRENTCOMPONENTNAME, currentComponentName);

            setPresentationValue("NONPHYSICALPOSSREPCOMPONENTNAMES", possrepComponents.keySet().toString());

        } else {

            dbRegister(possrep, possrepComponents, m_physicalPossrepComponents, lorvafenServer);

            leave = true;

        }

    }

    /**
     * The function processes the THE_Expressions presentation.
     *
     * @param lorvafenServer The LORVAFEN server to which the client must
     * connect to perform the registration.
     * @throws DBProblem In case of problems using the LORVAFEN database.
     * @throws ASPLException In case of other problems.
     */
    private void processTHE_ExpressionsPresentation(final LorvaFenServerSession lorvafenServer)
            throws ASPLException {

        final UserDefinedTypeNonPhysicalPossrep possrep
                = (UserDefinedTypeNonPhysicalPossrep) getFromFunctionContextMandatory("UDTPOSSREP");

        final TreeMap<String, UserDefinedTypePossrepComponent> possrepComponents
                = (TreeMap<String, UserDefinedTypePossrepComponent>) getFromFunctionContextMandatory("UDTPOSSREPCOMPONENT");

        final TreeMap<String, UserDefinedTypePPCValueSelector> m_physicalPossrepComponents
                = (TreeMap<String, UserDefinedTypePPCValueSelector>) getFromFunctionContextMandatory("UDTPHYSICALPOSSREPCOMPONENT");

        String currentComponentName
                = (String) getFromFunctionContextMandatory(FC_CURRENTCOMPONENTNAME);

        final UserDefinedTypePossrepComponent currentComponent
                = possrepComponents.get(currentComponentName);

        currentComponent.setComponentValueSelectorExpression(((StringValue) getPresentationValue("SP_EXPRESSION")).getString());

        final Iterator<String> i
                = possrepComponents.tailMap(currentComponentName + " ").keySet().iterator();

        if (i.hasNext()) {

            final String nextComponentName = i.next();

            currentComponentName = nextComponentName;

            setLorvaFenServerPortPresentationValues(lorvafenServer);

            setPresentationValue("TYPENAME", possrep.getTypeName());

            setPresentationValue("POSSREPNAME", possrep.getPossrepName());

            setPresentationValue("COMPONENTNAME", currentComponentName);

            setPresentationValue("SP_EXPRESSION", possrepComponents.get(currentComponentName).getComponentValueSelectorExpression());

            saveInFunctionContext(FC_CURRENTCOMPONENTNAME, currentComponentName);

            setPresentationValue("PHYSICALPOSSREPCOMPONENTNAMES", m_physicalPossrepComponents.keySet().toString());

        } else if (m_physicalPossrepComponents.size() < 1) {

            dbRegister(possrep, possrepComponents, m_physicalPossrepComponents, lorvafenServer);

            leave = true;

        } else {

            // finished processing the THE_<non-physical possrep component> expressions:
            // process the THE_<physical possrep component> expressions:
            setPresentation(new UserDefinedTypesNonPhysicalPossrepsCreatePPC_ExpressionsPresentation());

            setLorvaFenServerPortPresentationValues(lorvafenServer);

            setPresentationValue("TYPENAME", possrep.getTypeName());

            setPresentationValue("POSSREPNAME", possrep.getPossrepName());

            // take the first user defined type physical possrep component:
            currentComponentName = (String) m_physicalPossrepComponents.keySet().iterator().next();

            setPresentationValue("COMPONENTNAME", currentComponentName);

            saveInFunctionContext(FC_CURRENTCOMPONENTNAME, currentComponentName);

            setPresentationValue("SP_EXPRESSION", ((UserDefinedTypePPCValueSelector) m_physicalPossrepComponents.get(currentComponentName)).getExpressionText());

            setPresentationValue("NONPHYSICALPOSSREPCOMPONENTNAMES", possrepComponents.keySet().toString());

        }

    }

    @Override
    public void doActionLogic(final String action)
            throws ASPLException {

        if (getPresentation().getName().equalsIgnoreCase(PRESENTATIONNAME_THE_EXPRESSIONS) && !action.equalsIgnoreCase("PREVCOMPONENT") && !action.equalsIgnoreCase("NEXTCOMPONENT")) {

            super.doActionLogic(action);

        }

        if (getPresentation().getName().equalsIgnoreCase(PRESENTATIONNAME_PPC_EXPRESSIONS) && !action.equalsIgnoreCase("PREVCOMPONENT") && !action.equalsIgnoreCase("NEXTCOMPONENT")) {

            super.doActionLogic(action);

        }

    }

    @Override
    public void doInitialLogic()
            throws ASPLException {

        setLorvaFenServerPortPresentationValues();

    }

    @Override
    public void doPresentationLogic()
            throws ASPLException {

        final LorvaFenServerSession lorvafenServer
                = setLorvaFenServerPortPresentationValues();

        if (getPresentation() instanceof UserDefinedTypesNonPhysicalPossrepsCreatePresentation) {

            processInitialPresentation(lorvafenServer);

        } else if (getPresentation().getName().equalsIgnoreCase(PRESENTATIONNAME_THE_EXPRESSIONS)) {

            processTHE_ExpressionsPresentation(lorvafenServer);

        } else {

            // user defined type physical possrep component value selectors (i.e. THE_<physical possrep component> expressions):
            final UserDefinedTypeNonPhysicalPossrep possrep
                    = (UserDefinedTypeNonPhysicalPossrep) getFromFunctionContextMandatory("UDTPOSSREP");

            final TreeMap<String, UserDefinedTypePossrepComponent> possrepComponents
                    = (TreeMap<String, UserDefinedTypePossrepComponent>) getFromFunctionContextMandatory("UDTPOSSREPCOMPONENT");

            final TreeMap<String, UserDefinedTypePPCValueSelector> m_physicalPossrepComponents
                    = (TreeMap<String, UserDefinedTypePPCValueSelector>) getFromFunctionContextMandatory("UDTPHYSICALPOSSREPCOMPONENT");

            String currentComponentName
                    = (String) getFromFunctionContextMandatory(FC_CURRENTCOMPONENTNAME);

            final UserDefinedTypePPCValueSelector currentPhysicalPossrepComponentValueSelector
                    = m_physicalPossrepComponents.get(currentComponentName);

            currentPhysicalPossrepComponentValueSelector.setExpressionText(((StringValue) getPresentationValue("SP_EXPRESSION")).getString());

            final Iterator<String> i
                    = m_physicalPossrepComponents.tailMap(currentComponentName + " ").keySet().iterator();

            if (i.hasNext()) {

                currentComponentName = i.next();

                setLorvaFenServerPortPresentationValues(lorvafenServer);
                setPresentationValue("TYPENAME", possrep.getTypeName());
                setPresentationValue("POSSREPNAME", possrep.getPossrepName());
                setPresentationValue("COMPONENTNAME", currentComponentName);
                saveInFunctionContext(FC_CURRENTCOMPONENTNAME, currentComponentName);
                setPresentationValue("NONPHYSICALPOSSREPCOMPONENTNAMES", possrepComponents.keySet().toString());
                setPresentationValue("SP_EXPRESSION", m_physicalPossrepComponents.get(currentComponentName).getExpressionText());
            } else {

                dbRegister(possrep, possrepComponents, m_physicalPossrepComponents, lorvafenServer);

                leave = true;

            }

        }

    }

    @Override
    public String getPresentationFunctionDescription() {

        return I18N.getString(getUserLocale(), "UserDefinedTypesNonPhysicalPossrepsCreate.Text");

    }

    @Override
    public boolean leaveFunctionOnExit() {

        return leave;

    }

}
