/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: a long integer.
 */
package be.ASPL.presentationlayer;

public class LongIntegerType {
}
