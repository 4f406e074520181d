/*
 * Base class for key functions that provides the shared key lookup. getKeyData builds a relational
 * query in text form and runs it in a read-only transaction. The query returns key tuples extended
 * with their matching key attributes.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;
import be.ASPL.presentationlayer.StringValue;
import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.messages.ErrorMessageException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;

public abstract class KeysWebClientFunction extends LorvaFenWebClientFunction {
  
  /**
   * Name of the relation-valued column added by the EXTEND in getKeyData; KeysManage reads it back
   * from the first key tuple.
   */
  final static NameIdentifier ATTRIBUTES=NameIdentifier.get("ATTRIBUTES");
  
  /**
   * Util: gets key and keyattributes
   */
  
  final Relation getKeyData(  LorvaFenServerSession lorvafenServer
                         , long errorCode
                         , StringValue wv_relvarName
                         ) throws ASPLApplicationException {
    
    // The connection is closed on return and on every exception path.
    try (DBConnection dbc = getDBConnection(lorvafenServer.getServer())) {

      Relation r_key;

      // Read-only transaction that execQueryAndEndTransaction ends after the single query.
      DBTransaction startTransaction = dbc.startTransaction(
            getUserData().getUserID()
          , true
          , ""
          , new byte[0]
          , true
          , TransactionMode.READONLY
      );
      
      // For errorCode 42 this gives "EQ(ERRORCODE,LONG(42))".
      String errorCodeRestrictCondition=new StringBuilder("EQ(ERRORCODE,LONG(").append(errorCode).append("))").toString();
      // With relvar name " EMP " and code 42 this gives
      // "AND(EQ(ERRORCODE,LONG(42)),EQ(RELVARNAME,NAME(EMP)))"; with a null name, only the
      // error-code condition is used.
      String keyRelvarRestrictCondition=((wv_relvarName==null)?
                                         errorCodeRestrictCondition:
                                         (new StringBuilder("AND(")
                                            .append(errorCodeRestrictCondition)
                                            .append(",EQ(")
                                            .append("RELVARNAME")
                                            .append(",NAME(")
                                            .append(wv_relvarName.getString().trim())
                                            .append(")))")
                                            .toString())); 
      // For code 42 and no name, the query is
      // "EXTEND(RESTRICT(KEY,EQ(ERRORCODE,LONG(42))),ATTRIBUTES(RESTRICT(KEYATTRIBUTE,EQ(ERRORCODE,LONG(42)))))".
      // The attribute restriction uses only the error code, never the relvar name.
      r_key=startTransaction
        .execQueryAndEndTransaction(
          new StringBuilder("EXTEND(RESTRICT(")
            .append("KEY")
            .append(",")
            .append(keyRelvarRestrictCondition)
            .append("),ATTRIBUTES(RESTRICT(")
            .append("KEYATTRIBUTE")
            .append(",")
            .append(errorCodeRestrictCondition)
            .append(")))")
            .toString()
        );
      // Callers take the first tuple without checking, so an empty result must end here.
      if (r_key.size()==0) {
          throw(new KeyNotFoundException(errorCode));
      }

      return(r_key);
      
    } catch (ConnectionClosedException e) {
      log(e);
      throw(new DBProblem(e));
    } catch (ErrorMessageException e) {
      log(e);
      throw(getASPLApplicationException(e));
    }
  }

} // KeysWebClientFunction
