/*
 * Stand-in for the engine's client library (not the original): a key and a value that cannot be
 * changed.
 */
package be.LORVAFEN.util;

import java.util.AbstractMap;

public class MyReadOnlyEntry<K, V> extends AbstractMap.SimpleImmutableEntry<K, V> {

	private static final long serialVersionUID = 1L;

	public MyReadOnlyEntry(K key, V value) {
		super(key, value);
	}
}
