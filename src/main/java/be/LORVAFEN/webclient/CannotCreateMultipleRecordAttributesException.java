/*
 * Final, package-private application error whose localized message comes from
 * CannotCreateMultipleRecordAttributesException.Text, without arguments.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

final class CannotCreateMultipleRecordAttributesException extends ASPLApplicationException
{
    private static final long serialVersionUID = -8485059362830574218L;

    CannotCreateMultipleRecordAttributesException()
    {
        super(I18N.getInstance(), "CannotCreateMultipleRecordAttributesException.Text", new String[0]);
    }
}
