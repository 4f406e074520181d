/*
 * Stand-in for the engine's client library (not the original): makes beans from tuples, the
 * reading half of the mapping of AbstractDBObject.
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.util.BracketParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Makes one bean per tuple: the bean class's constructor without arguments, then for every
 * attribute A of the tuple its setter {@code void set<Acap>FromDB(String)}, Acap being the name
 * with only its first letter upper case: SP_EXPRESSION gives {@code setSp_expressionFromDB}.
 * The setter receives the value as it stands inside a selector: escaped with BracketParser.meta (a
 * setter of text that can hold brackets calls BracketParser.unMeta), numbers decimal, booleans
 * true/false; a relation-valued attribute gives its typed literal. An updatable bean then takes its
 * pre-update state. An attribute without a setter raises SettersMissingException, except in the
 * ...IgnoringMissingSetters methods, which skip it.
 */
public final class DBObjectFactory {

	private DBObjectFactory() {
	}

	public static <T> T getObject(Tuple tuple, Class<T> beanClass)
			throws ClassDoesNotImplementDBObjectException, ConstructorMissingException, SettersMissingException {
		List<String> missing = new ArrayList<>();
		T bean = make(tuple, beanClass, missing);
		if (!missing.isEmpty()) {
			throw new SettersMissingException(beanClass.getName() + " has no setters for " + missing);
		}
		return bean;
	}

	public static <T> T getObjectIgnoringMissingSetters(Tuple tuple, Class<T> beanClass)
			throws ClassDoesNotImplementDBObjectException, ConstructorMissingException {
		return make(tuple, beanClass, new ArrayList<>());
	}

	/**
	 * @return the beans in the relation's order
	 */
	public static <T> Collection<T> getObjectCollection(Relation relation, Class<T> beanClass)
			throws ClassDoesNotImplementDBObjectException, ConstructorMissingException, SettersMissingException {
		List<T> beans = new ArrayList<>(relation.size());
		for (Tuple t : relation) {
			beans.add(getObject(t, beanClass));
		}
		return beans;
	}

	public static <T> Collection<T> getObjectCollectionIgnoringMissingSetters(Relation relation, Class<T> beanClass)
			throws ClassDoesNotImplementDBObjectException, ConstructorMissingException {
		List<T> beans = new ArrayList<>(relation.size());
		for (Tuple t : relation) {
			beans.add(getObjectIgnoringMissingSetters(t, beanClass));
		}
		return beans;
	}

	private static <T> Constructor<T> constructor(Class<T> beanClass) throws ClassDoesNotImplementDBObjectException, ConstructorMissingException {
		if (!DBObject.class.isAssignableFrom(beanClass)) {
			throw new ClassDoesNotImplementDBObjectException(beanClass.getName());
		}
		try {
			Constructor<T> constructor = beanClass.getDeclaredConstructor();
			constructor.trySetAccessible();
			return constructor;
		} catch (NoSuchMethodException e) {
			throw new ConstructorMissingException(beanClass.getName() + " has no constructor without arguments");
		}
	}

	/**
	 * @param missing receives the attributes without a setter
	 */
	private static <T> T make(Tuple tuple, Class<T> beanClass, List<String> missing)
			throws ClassDoesNotImplementDBObjectException, ConstructorMissingException {
		T bean;
		try {
			bean = constructor(beanClass).newInstance();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(beanClass.getName() + "() failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new ConstructorMissingException(beanClass.getName() + "() cannot be called: " + e);
		}
		for (Map.Entry<NameIdentifier, TypeDeclaration> a : tuple.getHeading().getAttributeIdentifiersMapping().entrySet()) {
			Method setter;
			try {
				setter = beanClass.getMethod("set" + AbstractDBObject.capitalized(a.getKey().getName()) + "FromDB", String.class);
			} catch (NoSuchMethodException e) {
				missing.add(a.getKey().getName());
				continue;
			}
			String text = tuple.valueText(a.getKey());
			AbstractDBObject.invoke(setter, bean, a.getValue().isRelation() ? text : BracketParser.meta(text));
		}
		if (bean instanceof UpdatableDBObject) {
			((UpdatableDBObject) bean).setPreUpdateState();
		}
		return bean;
	}
}
