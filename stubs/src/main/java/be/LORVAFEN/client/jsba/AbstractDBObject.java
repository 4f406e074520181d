/*
 * Stand-in for the engine's client library (not the original): base of the beans that map to
 * catalog relvars, and the writing half of the mapping (DBObjectFactory is the reading half).
 */
package be.LORVAFEN.client.jsba;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the beans. How a bean writes relvar R:
 * <ul>
 * <li>For each attribute A of R it has a public getter {@code String get<Rcap><Acap>()}, Rcap and
 * Acap being the names with only their first letter upper case: {@code getClientClientid()},
 * {@code getUdtorderingoperatorSp_expression()}, annotated with the attribute's type,
 * {@code @AttributeType("NAME")} (or INT, LONG, STRING, BOOLEAN, FLOAT, FILENAME, BINARY). The
 * annotated getters are found by reflection, so a property getter such as getRelvarName() is no
 * attribute of RELVAR; a getter that returns null leaves its attribute out.</li>
 * <li>The text is the value as it stands inside a selector: text that can hold brackets (names,
 * expressions, free text) is escaped with BracketParser.meta; numbers are decimal, booleans
 * true/false, binary upper-case hex.</li>
 * </ul>
 * Commands: {@code dbAddCommand("R")} is {@code ADD R,R(TUPLE(A(v)B(v)...))} (raw values, typed by
 * the engine from R's heading), {@code dbDeleteCommand("R")} is {@code DELETE R,R(TUPLE(...))},
 * {@code dbUnAssertCommand("R")} is {@code UNASSERT R,R(TUPLE(...))}, and
 * AbstractUpdatableDBObject's {@code dbUpdateCommand("R")} is
 * {@code UPDATE R,R(TUPLE(<pre-update values>)),A(TYPE(v))...} with the changed attributes only.
 * One bean may write several relvars, with getters for each. Reading: see DBObjectFactory.
 */
public abstract class AbstractDBObject implements DBObject, Serializable {

	private static final long serialVersionUID = 1L;

	public DmlAddCommand dbAddCommand(String relvarName) {
		return new DmlAddCommand(relvarName, this);
	}

	public DmlDeleteCommand dbDeleteCommand(String relvarName) {
		return dbDeleteCommand(relvarName, this);
	}

	public DmlUnassertCommand dbUnAssertCommand(String relvarName) {
		return new DmlUnassertCommand(relvarName, this);
	}

	public static DmlDeleteCommand dbDeleteCommand(String relvarName, DBObject object) {
		return new DmlDeleteCommand(relvarName, object);
	}

	/**
	 * @return the name with only its first letter upper case: SP_EXPRESSION gives Sp_expression
	 */
	static String capitalized(String name) {
		return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1).toLowerCase(Locale.ROOT);
	}

	/**
	 * @return the getters of the class for the relvar, by attribute name
	 * @throws IllegalArgumentException when the class has none
	 */
	static Map<String, Method> getters(Class<?> beanClass, String relvarName) {
		String prefix = "get" + capitalized(relvarName.trim());
		Map<String, Method> getters = new TreeMap<>();
		for (Method m : beanClass.getMethods()) {
			String attribute = m.getName().startsWith(prefix) ? m.getName().substring(prefix.length()) : "";
			if (m.getParameterCount() == 0 && m.getReturnType() == String.class && attribute.matches("[A-Z][a-z0-9_$]*")
					&& m.isAnnotationPresent(AttributeType.class)) {
				getters.put(attribute.toUpperCase(Locale.ROOT), m);
			}
		}
		if (getters.isEmpty()) {
			throw new IllegalArgumentException(beanClass.getName() + " has no getters " + prefix + "<Attr>() for relvar " + relvarName);
		}
		return getters;
	}

	/**
	 * @return the bean's text per attribute, attributes whose getter returns null left out
	 */
	static Map<String, String> values(DBObject object, Map<String, Method> getters) {
		Map<String, String> values = new LinkedHashMap<>();
		for (Map.Entry<String, Method> e : getters.entrySet()) {
			Object value = invoke(e.getValue(), object);
			if (value != null) {
				values.put(e.getKey(), (String) value);
			}
		}
		return values;
	}

	/**
	 * @return the relvar-named literal R(TUPLE(A(v)B(v)...)) of the bean's tuple
	 */
	static String tupleText(String relvarName, DBObject object) {
		return tupleText(relvarName, values(object, getters(object.getClass(), relvarName)));
	}

	/**
	 * @return the relvar-named literal R(TUPLE(A(v)B(v)...))
	 */
	static String tupleText(String relvarName, Map<String, String> values) {
		StringBuilder sb = new StringBuilder(relvarName.trim().toUpperCase(Locale.ROOT)).append("(TUPLE(");
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(e.getKey()).append('(').append(e.getValue()).append(')');
		}
		return sb.append("))").toString();
	}

	/**
	 * @return the type the getter declares with @AttributeType
	 */
	static String typeName(Method getter) {
		return getter.getAnnotation(AttributeType.class).value().trim().toUpperCase(Locale.ROOT);
	}

	/**
	 * Calls a public method of a bean, whose class need not be public.
	 */
	static Object invoke(Method method, Object bean, Object... arguments) {
		try {
			method.trySetAccessible();
			return method.invoke(bean, arguments);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(method + " failed", e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(method + " cannot be called", e);
		}
	}
}
