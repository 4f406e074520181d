/*
 * Adds one or more attributes to a key, where the error code identifies the key. When an error
 * code is already given, the initial pass reads the key's relvar name and the relvar attributes
 * not yet in the key into the presentation. The presentation pass turns the comma-separated
 * ATTRIBUTENAME input into one KEYATTRIBUTE add command per distinct name. It runs those adds
 * together as a single multiple assignment in one transaction. Both passes log database failures
 * and rethrow them as DBProblem or as application exceptions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.ASPLListFactory;
import be.ASPL.presentationlayer.HelpPresentation;
import be.ASPL.presentationlayer.InitialPresentation;
import be.ASPL.presentationlayer.LongIntegerValue;
import be.ASPL.presentationlayer.OnLinePresentationFunctionCharacteristics;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.DmlAddCommand;
import be.LORVAFEN.client.jsba.DmlCommand;
import be.LORVAFEN.client.jsba.DmlMultipleAssignmentCommand;
import be.LORVAFEN.client.jsba.Key;
import be.LORVAFEN.client.jsba.KeyAttribute;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;
import be.LORVAFEN.util.MyString;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Unlike KeyAttributesDelete, which decides at run time, this function is always left on exit, and
 * its description comes from the annotation key rather than an overridden method.
 */
@InitialPresentation(initialPresentationClass = KeyAttributesCreatePresentation.class)
@HelpPresentation(helpPresentationClass = KeyAttributesCreateHelpPresentation.class)
@OnLinePresentationFunctionCharacteristics(leaveFunctionOnExit = true, descriptionLocalizationKey = "KeyAttributesCreate.Text")
public class KeyAttributesCreate extends KeyAttributesWebClientFunction {

    @Override
    public void doInitialLogic() throws ASPLException {
        // Fills SERVER and PORT and returns the session whose server the connection uses.
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        // Without an error code there is no key to look up, so RELVARNAME and ATTRIBUTELIST are
        // left unset.
        if (getPresentationValue("ERRORCODE") != null) {
            long errorCode = ((LongIntegerValue) getPresentationValue("ERRORCODE")).getLonginteger();
            // The queries run in a read-only transaction that execQueriesAndEndTransaction ends,
            // so nothing is committed here, and try-with-resources closes the connection.
            try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
                // the key itself, and the attributes of its relvar that are not yet part of the key
                Relation[] r_otherAtttributes =
                        dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], true, TransactionMode.READONLY)
                                .execQueriesAndEndTransaction(
                                        new String[]{"RESTRICT(" + "KEY" + ",EQ(" + "ERRORCODE" + ",LONG(" + errorCode + ")))", "MINUS(PROJECT(RESTRICT(JOIN(" + "KEY" + "," + "RELVARATTRIBUTE)" + ",EQ(" + "ERRORCODE" + ",LONG(" + errorCode + "))),(" + "ATTRIBUTENAME" + ")),PROJECT(RESTRICT(" + "KEYATTRIBUTE" + ",EQ(" + "ERRORCODE" + ",LONG(" + errorCode + "))),(" + "ATTRIBUTENAME" + ")))"});
                // An unknown error code yields no KEY row, so RELVARNAME stays unset; the second
                // query is then empty as well, because its join finds no key.
                if (r_otherAtttributes[0].size() > 0) {
                    this.setPresentationValue("RELVARNAME", DBObjectFactory.getObjectCollection(r_otherAtttributes[0], Key.class)
                            .iterator().next().getRelvarName()
                    );
                }

                Locale locale = this.getUserLocale();
                // For example, if the key's relvar has attributes A, B and C and KEYATTRIBUTE
                // already holds A for this error code, the MINUS leaves B and C as the list rows.
                setPresentationValue("ATTRIBUTELIST", ASPLListFactory.getASPLListValue(
                        getPresentation().getPresentationField("ATTRIBUTELIST"),
                        r_otherAtttributes[1], getUserData(), locale));
            } catch (ConnectionClosedException e) {
                log(e);
                throw new DBProblem(e);
            } catch (ErrorMessageException e) {
                log(e);
                throw this.getASPLApplicationException(e);
            } catch (SettersMissingException e) {
                log(e);
                throw new IllDefinedDBInterfaceClassException(e);
            } catch (ConstructorMissingException e) {
                log(e);
                throw new IllDefinedDBInterfaceClassException(e);
            } catch (ClassDoesNotImplementDBObjectException e) {
                log(e);
                throw new IllDefinedDBInterfaceClassException(e);
            }
        }
    }

    @Override
    public void doPresentationLogic() throws ASPLException {
        LorvaFenServerSession lorvafenServer = setLorvaFenServerPortPresentationValues();
        try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {
            // The error code names the key that every entered attribute is added to.
            long errorCode = ((LongIntegerValue) getPresentationValue("ERRORCODE")).getLonginteger();
            // The trimmed input is split on commas into a set, so a name entered twice gives one
            // add command; for example, "B,C" gives adds for B and C.
            Set<String> attributeNames = MyString.getNames(((StringValue) getPresentationValue("ATTRIBUTENAME")).getString().
                    trim(), ','
            );
            Collection<DmlAddCommand> cmds = new HashSet<>();
            for (String attributeName : attributeNames) {
                cmds.add(new KeyAttribute(errorCode, attributeName).dbAddCommand("KEYATTRIBUTE"));
            }
            // All the adds go into one DmlMultipleAssignmentCommand, run in a new transaction that
            // the call ends, with DDL capture set according to isDDLCapture().
            DmlCommand.execDmlCommandAndEndTransaction(
                    dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())),
                    new DmlMultipleAssignmentCommand(cmds));
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            // Server error messages become application exceptions through
            // getASPLApplicationException instead of DBProblem.
            log(e);
            throw this.getASPLApplicationException(e);
        }
    }
}
