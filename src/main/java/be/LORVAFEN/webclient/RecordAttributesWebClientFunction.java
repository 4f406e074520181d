/*
 * Abstract base of RecordAttributesManage, declaring no members of its own.
 */
package be.LORVAFEN.webclient;

public abstract class RecordAttributesWebClientFunction extends LorvaFenWebClientFunction {


}
