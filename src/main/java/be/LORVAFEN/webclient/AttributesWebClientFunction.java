/*
 * Shared base for attribute web functions that read the catalog through the server session.
 * getAttributeInfo opens a connection to the session's server and runs three queries in one
 * transaction, which that same call also ends. It then packs the attribute row, the relvars that
 * use the attribute and the nonscalar headings that contain it into an AttributeInfo, and the
 * connection is closed however the method exits. getNewTypeInfoSet instead runs inside a
 * transaction owned by the caller and leaves ending it to them.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.jsba.Attribute;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.JavaBackedType;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

import java.util.Collection;

/**
 * Abstract base class for attributes functions. This contain some utility methods for dealing with Attribute.
 * 
 */
public abstract class AttributesWebClientFunction extends LorvaFenWebClientFunction
{
    /**
     * Gets the attribute with the given name, together with the relvars and the nonscalar attribute headings it appears in.
     * 
     * @param attributeName the name of the attribute
     * @return the information about the attribute
     * @throws NoConnectionException if no connection could be obtained to the server
     * @throws AttributeNotFoundException if the attribute is not found
     * @throws DBProblem if some problem occured while executing a query
     * @throws IllDefinedDBInterfaceClassException if classes that implement the database interface are not properly defined
     * @throws ASPLApplicationException if the server reported an error
     */
    final AttributeInfo getAttributeInfo(String attributeName) throws NoConnectionException,
                                                          AttributeNotFoundException,
                                                          DBProblem,
                                                          ASPLApplicationException,
                                                          IllDefinedDBInterfaceClassException
    {
        Attribute a;
        Relation[] rva = null;
        // Starts as null so the finally block closes only a connection that was actually opened;
        // if getDBConnection itself fails, there is nothing to close.
        DBConnection dbc = null;
        Relation[] relations;
        LorvaFenServerSession p = getLorvaFenServerSession();
        try
        {
            dbc = getDBConnection(p.getServer());
            // Opens a transaction for the current user, with DDL capture following isDDLCapture(),
            // then sends all three queries and ends the transaction in one call. The results come
            // back in query order: 0 is ATTRIBUTE left-joined with ATTRIBUTELENGTHCONSTRAINT and
            // restricted to the name, 1 is the RELVARATTRIBUTE rows for the name, and 2 is the
            // heading names from NONSCALARATTRIBUTEATTRIBUTES joined with ATTRIBUTE renamed to
            // match. For attributeName X, each restriction reads
            // EQ(ATTRIBUTENAME,NAME(STRING(X))).
            relations = dbc.startTransaction(getUserData().getUserID(),
                                             true,
                                             "",
                                             new byte[0],
                                             DDLCapture.getDDLCapture(isDDLCapture())).execQueriesAndEndTransaction(
                new String[]{"RESTRICT(LEFTJOIN(ATTRIBUTE,ATTRIBUTELENGTHCONSTRAINT,MAXIMUMLENGTH(FIRSTINT())),EQ(ATTRIBUTENAME,NAME(STRING("+
                             attributeName+
                             "))))",
                             "RESTRICT(RELVARATTRIBUTE,EQ(ATTRIBUTENAME,NAME(STRING("+
                             attributeName+
                             "))))",
                             "JOIN(PROJECT(RESTRICT(NONSCALARATTRIBUTEATTRIBUTES,EQ(ATTRIBUTENAME,NAME(STRING("+
                             attributeName+
                             ")))),("+
                             "ATTRIBUTENAMEINHEADING"+
                             ")),RENAME("+
                             "ATTRIBUTE"+
                             ",("+
                             "ATTRIBUTENAME"+
                             ","+
                             "ATTRIBUTENAMEINHEADING"+
                             ",TYPENAME,HEADINGATTRIBUTETYPENAME)))"});
            rva = relations;
            // An empty first result means no attribute has this name. Throwing here still runs the
            // finally block, so the connection is closed.
            if(relations[0].size() < 1)
            {
                throw new AttributeNotFoundException(attributeName);
            }
            // Maps the rows of the first relation onto Attribute objects, and only the first
            // element the iterator yields is used.
            final Collection<Attribute> attributes = DBObjectFactory.<Attribute>getObjectCollection(relations[0],
                                                                                             Attribute.class);
            a = attributes.iterator().next();
        }
        catch(ConnectionClosedException e)
        {
            // A closed connection is logged and rethrown as DBProblem, while a server error
            // message is turned into an application exception by getASPLApplicationException.
            log(e);
            throw new DBProblem(e);
        }
        catch(ErrorMessageException e)
        {
            log(e);
            throw getASPLApplicationException(e);
        }
        catch(ConstructorMissingException e)
        {
            // The three construction failures from DBObjectFactory are all logged and reported as
            // IllDefinedDBInterfaceClassException.
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
        catch(SettersMissingException e)
        {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
        catch(ClassDoesNotImplementDBObjectException e)
        {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
        finally
        {
            // Runs on success and on every thrown exception alike, including
            // AttributeNotFoundException.
            if(dbc != null)
            {
                dbc.close();
            }
        }
        // Reached only when the try block completed, so a and rva are both set; elements 1 and 2
        // hold the relvar and nonscalar-heading results.
        return new AttributeInfo(a,
                                   (Relation)(rva[1]),
                                   (Relation)(rva[2]));
    }

    /**
     * Runs __TYPEINFO for the given type name inside the caller's transaction t, leaving both t
     * and its connection open, and converts the result rows into JavaBackedType objects.
     * ConnectionClosedException and ErrorMessageException pass straight to the caller, and only
     * the factory's construction failures become IllDefinedDBInterfaceClassException.
     */
    final Collection<JavaBackedType> getNewTypeInfoSet(String newTypeName,
                                                                           DBTransaction t) throws ConnectionClosedException,
                                                                                             ErrorMessageException,
                                                                                             IllDefinedDBInterfaceClassException
    {
        try
        {
            final Relation r = t.execQuery("__TYPEINFO(NAME("+
                                                                     newTypeName+
                                                                     "))");
            // Uses the factory variant that ignores missing setters, so unlike getAttributeInfo
            // this method has no SettersMissingException handler.
            return DBObjectFactory.getObjectCollectionIgnoringMissingSetters(r,
                                                                             JavaBackedType.class);
        }
        catch(ConstructorMissingException e)
        {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }
        catch(ClassDoesNotImplementDBObjectException e)
        {
            log(e);
            throw new IllDefinedDBInterfaceClassException(e);
        }

    }

}
