/*
 * Stand-in for the presentation framework (not the original): the presentation the Help button of
 * a function shows.
 */
package be.ASPL.presentationlayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HelpPresentation {
	Class<? extends Presentation> helpPresentationClass();
}
