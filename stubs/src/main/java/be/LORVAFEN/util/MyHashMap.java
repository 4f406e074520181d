/*
 * Stand-in for the engine's client library (not the original): a hash map made from entries.
 */
package be.LORVAFEN.util;

import java.util.HashMap;
import java.util.Map;

public class MyHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;

	@SafeVarargs
	public static <K, V> MyHashMap<K, V> createMap(Map.Entry<K, V>... entries) {
		MyHashMap<K, V> map = new MyHashMap<>();
		for (Map.Entry<K, V> e : entries) {
			map.put(e.getKey(), e.getValue());
		}
		return map;
	}
}
