/*
 * Stand-in for the engine's client library (not the original): marks a bean getter
 * get<Relvar><Attr>() as the writer of a relvar attribute, with the attribute's type; the selector
 * of that type wraps the value in update specs, e.g. TRUSTAUTHENTICATION(BOOLEAN(true)).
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
