/*
 * Shared base for virtual relvar web functions, giving them one lookup that loads a virtual
 * relvar's definition by name. The query result is kept in the function context under INFO, and
 * its first tuple is mapped onto a VirtualRelvar. Each failure is logged and rethrown as a
 * function-level exception.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.VirtualRelvar;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.util.BracketParser;
import be.LORVAFEN.util.DDLCapture;

abstract class VirtualRelvarsWebClientFunction extends LorvaFenWebClientFunction {
    
    /**
     * This is the context key for the saved lookup result. The query text writes its INFO
     * attribute as a separate literal.
     */
    final static String INFO = "INFO";
    
    final VirtualRelvar getVirtualRelvar(String relvarName) throws NoConnectionException, VirtualRelvarNotFoundException, DBProblem, ASPLApplicationException, IllDefinedDBInterfaceClassException {
        try (DBConnection dbc = getDBConnection(getLorvaFenServerSession().getServer())) {
            // The query restricts VIRTUALRELVAR to the given name and left-joins its keys, grouped
            // with their attribute names. Empty relations fill in where a relvar has no keys or a
            // key has no attributes. It then derives INFO from SP_EXPRESSION via __EXPRESSIONINFO,
            // ungroups it, and projects to the five columns the mapping reads.
            Relation result = dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture())).
                    execQuery("PROJECT(UNGROUP(TRANSFORM(RESTRICT(LEFTJOIN(VIRTUALRELVAR,GROUP(LEFTJOIN(KEY,GROUP(KEYATTRIBUTE,KEYATTRIBUTES(ATTRIBUTENAME)),KEYATTRIBUTES(RELATION(HEADING(KEYATTRIBUTES(RELATION(HEADING(ATTRIBUTENAME(NAME)))))BODY()))),KEYS(ERRORCODE,KEYATTRIBUTES)),KEYS(RELATION(HEADING(ERRORCODE(LONG)KEYATTRIBUTES(RELATION(HEADING(ATTRIBUTENAME(NAME)))))BODY()))),EQ(RELVARNAME,NAME("
                        + BracketParser.meta(relvarName)
                        + "))),RELVARNAME,KEYS,INFO(__EXPRESSIONINFO(SP_EXPRESSION))),(INFO)),(RELVARNAME,SP_EXPRESSION,NONSCALARHEADING,INFERREDKEYS,KEYS))");
            // An empty result means no virtual relvar has that exact name.
            if (result.size() < 1) throw new VirtualRelvarNotFoundException(relvarName);
            // The result is saved before the mapping, so it stays in the context even if the
            // mapping below throws. Only the first tuple from the iterator is mapped.
            saveInFunctionContext(INFO, result);
            return (VirtualRelvar) DBObjectFactory.getObjectIgnoringMissingSetters((Tuple) result.iterator().next(),
                    VirtualRelvar.class);
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            log(e);
            throw getASPLApplicationException(e);
        } catch (ConstructorMissingException e) {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        } catch (ClassDoesNotImplementDBObjectException e) {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
    }
}
