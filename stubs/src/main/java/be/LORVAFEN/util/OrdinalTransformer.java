/*
 * Stand-in for the engine's client library (not the original): turns an object into another,
 * given its ordinal position in a list.
 */
package be.LORVAFEN.util;

public abstract class OrdinalTransformer<S, T> {

	public abstract T transform(S source, int ordinal);
}
