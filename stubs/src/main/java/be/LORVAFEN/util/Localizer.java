/*
 * Stand-in for the engine's client library (not the original): the texts of an application in the
 * user's language, read from a properties resource bundle, with {0}-style parameters.
 */
package be.LORVAFEN.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Localizer {

	private final String bundleBaseName;

	/**
	 * @param bundleBaseName the base name of a .properties bundle, e.g. be.LORVAFEN.webclient.I18N
	 */
	public Localizer(String bundleBaseName) {
		this.bundleBaseName = bundleBaseName;
	}

	/**
	 * @return the text of the key in the locale's bundle, or the key itself when it is missing
	 */
	public String getString(Locale locale, String key) {
		try {
			return ResourceBundle.getBundle(bundleBaseName, locale == null ? Locale.ENGLISH : locale, getClass().getClassLoader(),
					ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES)).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text of the key with {0}, {1}... replaced by the parameters
	 */
	public String getMessage(Locale locale, String key, String... parameters) {
		String pattern = getString(locale, key);
		return parameters == null || parameters.length == 0 ? pattern : new MessageFormat(pattern, locale == null ? Locale.ENGLISH : locale).format(parameters);
	}
}
