/*
 * Stand-in for the engine's client library (not the original): a bean that maps to and from tuples
 * of catalog relvars; see AbstractDBObject for the convention.
 */
package be.LORVAFEN.client.jsba;

public interface DBObject {
}
