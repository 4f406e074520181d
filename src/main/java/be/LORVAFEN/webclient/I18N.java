package be.LORVAFEN.webclient;

import be.LORVAFEN.util.Localizer;

import java.util.Locale;

/**
 * The texts of the web client, from the resource bundle be/LORVAFEN/webclient/I18N.properties.
 */
final class I18N {

	private static final Localizer INSTANCE = new Localizer(I18N.class.getName());

	private I18N() {
	}

	/**
	 * @return the localizer over the web client's texts
	 */
	static Localizer getInstance() {
		return INSTANCE;
	}

	/**
	 * @param locale the user's locale
	 * @param key a text key, e.g. "ClientsOverview.Text"
	 * @return the text in the locale's language
	 */
	static String getString(final Locale locale, final String key) {
		return INSTANCE.getString(locale, key);
	}
}
