/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: a truth value, shown as a check box.
 */
package be.ASPL.presentationlayer;

public class Logical {
}
