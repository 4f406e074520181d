/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: a floating point number.
 */
package be.ASPL.presentationlayer;

public class IEEEDoubleType {
}
