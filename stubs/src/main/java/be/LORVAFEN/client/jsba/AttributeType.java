/*
 * Stand-in for the engine's client library (not the original): the type of the relvar attribute a
 * bean getter get<Relvar><Attr>() writes, when it is not NAME; the selector of that type wraps the
 * value in update specs, e.g. TRUSTAUTHENTICATION(BOOLEAN(true)).
 */
package be.LORVAFEN.client.jsba;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AttributeType {

	/**
	 * @return the scalar type name: NAME, STRING, INT, LONG, FLOAT, BOOLEAN, FILENAME or BINARY
	 */
	String value();
}
