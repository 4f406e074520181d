/*
 * Shared base of the DBMSFILE functions. getQuery builds an exact-match restriction on FILENAME
 * from a name passed through BracketParser.meta.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.util.BracketParser;

public abstract class DbmsFilesWebClientFunction extends LorvaFenWebClientFunction {

  static final String getQuery(String fileName) {
    return new StringBuilder("RESTRICT(DBMSFILE,EQ(FILENAME,FILENAME(").append(BracketParser.meta(fileName)).append(")))").toString();
  }
}
