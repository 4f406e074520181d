/*
 * Stand-in for the engine's client library (not the original): turns one object into another.
 */
package be.LORVAFEN.util;

public abstract class Transformer<S, T> {

	public abstract T transform(S source);
}
