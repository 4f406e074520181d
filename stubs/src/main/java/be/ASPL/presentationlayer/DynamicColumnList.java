/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: a list whose columns come from the value (a relation's heading).
 */
package be.ASPL.presentationlayer;

public class DynamicColumnList {
}
