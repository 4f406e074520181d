/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: a certificate file, uploaded.
 */
package be.ASPL.presentationlayer;

public class X509CertificateType {
}
