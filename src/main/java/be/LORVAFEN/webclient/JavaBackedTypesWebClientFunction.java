package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.jsba.ClassDoesNotImplementDBObjectException;
import be.LORVAFEN.client.jsba.ConstructorMissingException;
import be.LORVAFEN.client.jsba.DBObjectFactory;
import be.LORVAFEN.client.jsba.JavaBackedType;
import be.LORVAFEN.client.jsba.SettersMissingException;
import be.LORVAFEN.client.jsba.TypeSpaceCalcHint;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.util.DDLCapture;

/**
 * Superclass of the web client functions about Java backed types.
 */
abstract class JavaBackedTypesWebClientFunction extends TypesWebClientFunction {

    /**
     * Gets the Java backed type data, and the type's space calculation hint if there is one, from the database.
     *
     * @param lorvaFenServer The web client session's server address and port.
     * @param typeName The type name.
     *
     * @return the data
     *
     * @throws NoConnectionException
     * @throws UserNotFoundException
     * @throws DBProblem generic database problem
     * @throws ASPLApplicationException type not found, or an error message from the server
     * @throws IllDefinedDBInterfaceClassException DBObject class problem
     */
    final JavaBackedTypesTypeData getTypeData(LorvaFenServerSession lorvaFenServer, String typeName)
                                                                                    throws NoConnectionException, UserNotFoundException,
                                                                                            DBProblem, ASPLApplicationException,
                                                                                            IllDefinedDBInterfaceClassException {
        try (DBConnection dbc = getDBConnection(lorvaFenServer.getServer())) {
            Relation[] rsps =
                    dbc.startTransaction(getUserData().getUserID(), true, "", new byte[0], DDLCapture.getDDLCapture(isDDLCapture()))
                            .execQueries(new String[]{"RESTRICT(JAVABACKEDTYPE,EQ(TYPENAME,NAME(" + typeName + ")))",
                                "RESTRICT(TYPESPACECALCHINT,EQ(TYPENAME,NAME(" + typeName + ")))"});
            Relation rsp1 = rsps[0];
            Relation rsp2 = rsps[1];
            if (rsp1.size() < 1) {
                throw new TypeNotFoundException(typeName);
            } else if (rsp2.size() > 0) {
                return new JavaBackedTypesTypeData(DBObjectFactory.getObjectCollection(rsp1, JavaBackedType.class).iterator().next(),
                                                        DBObjectFactory.getObjectCollection(rsp2, TypeSpaceCalcHint.class).iterator().next());
            } else {
                return new JavaBackedTypesTypeData(DBObjectFactory.getObjectCollection(rsp1, JavaBackedType.class).iterator().next(), null);
            }
        } catch (ConnectionClosedException e) {
            log(e);
            throw new DBProblem(e);
        } catch (ErrorMessageException e) {
            log(e);
            throw this.getASPLApplicationException(e);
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
}
