/*
 * Stand-in for the engine's client library (not the original): something that holds tuples of one
 * heading.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.Tuple;

public interface TupleContainer extends Iterable<Tuple> {

	Heading getHeading();
}
