/*
 * Stand-in for the engine (not the original): the expressions of the engine's prefix language, as
 * the parser builds them. Each one is first checked (names resolved, types and headings worked out,
 * also for relations that turn out empty), then evaluated. A bare name is an attribute of the
 * innermost tuple in scope, else a relvar, else a virtual relvar.
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.ScalarValueBuffer;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.typeimplementations.ValueBuffer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

abstract class Expression {

	/** What an expression is checked and evaluated in: the database, the transaction, the tuples in scope */
	static final class Ctx {
		final Database db;
		final Database.Transaction tx;
		ArrayDeque<Heading> headings = new ArrayDeque<>();
		ArrayDeque<TupleBuffer> tuples = new ArrayDeque<>();
		/** the relvars (and virtual relvars) the checked expressions name */
		Set<NameIdentifier> relvarsRead = new LinkedHashSet<>();
		int nesting;

		Ctx(Database db, Database.Transaction tx) {
			this.db = db;
			this.tx = tx;
		}
	}

	/** An attribute assignment A(expr) of EXTEND, TRANSFORM, LEFTJOIN, AGGREGATE and update specs */
	static final class Assign {
		final NameIdentifier name;
		final Expression expression;
		/** in update specs: the text between the brackets when it may be a raw value, else null */
		final String rawText;

		Assign(NameIdentifier name, Expression expression, String rawText) {
			this.name = name;
			this.expression = expression;
			this.rawText = rawText;
		}
	}

	static final TypeDeclaration BOOLEAN = TypeDeclaration.BOOLEAN;

	static final NameIdentifier RELVARNAME = NameIdentifier.get("RELVARNAME"), OPERATIONTYPE = NameIdentifier.get("OPERATIONTYPE"),
			ATTRIBUTENAME = NameIdentifier.get("ATTRIBUTENAME"), TYPENAME = NameIdentifier.get("TYPENAME"),
			KEYATTRIBUTES = NameIdentifier.get("KEYATTRIBUTES"), INSERTSDELETESINVOCATIONS = NameIdentifier.get("INSERTSDELETESINVOCATIONS"),
			NONSCALARHEADING = NameIdentifier.get("NONSCALARHEADING"), INFERREDKEYS = NameIdentifier.get("INFERREDKEYS"),
			SP_EXPRESSION = NameIdentifier.get("SP_EXPRESSION");

	final int pos;

	TypeDeclaration type;

	Expression(int pos) {
		this.pos = pos;
	}

	/** resolves names and works out the type; called once before eval */
	abstract TypeDeclaration check(Ctx c) throws EngineException;

	abstract ValueBuffer eval(Ctx c) throws EngineException;

	Heading heading() {
		return type.getHeading();
	}

	/**
	 * the keys known to hold in the relation this expression gives (INFERREDKEYS); unless an
	 * operator knows better, the key of all the attributes, which holds in any relation
	 */
	List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
		return List.of(new LinkedHashSet<>(heading().getAttributeIdentifiersMapping().keySet()));
	}

	EngineException error(long number, String message) {
		return new EngineException(number, message + " (at position " + pos + ")");
	}

	Heading checkRelation(Ctx c) throws EngineException {
		if (!check(c).isRelation()) {
			throw error(EngineException.TYPE_MISMATCH, "A relation is expected, not a " + type.getTypeName());
		}
		return heading();
	}

	TypeDeclaration checkScalar(Ctx c, String... typeNames) throws EngineException {
		check(c);
		for (String t : typeNames) {
			if (type.getTypeName().equals(t)) {
				return type;
			}
		}
		if (type.isRelation() || typeNames.length > 0) {
			throw error(EngineException.TYPE_MISMATCH, "A value of type " + String.join(" or ", typeNames.length > 0 ? typeNames : new String[] { "scalar" })
					+ " is expected, not " + type.printTypeText());
		}
		return type;
	}

	/** the tuples of a relation-valued expression */
	Set<TupleBuffer> tuples(Ctx c) throws EngineException {
		return ((RelationBuffer) eval(c)).getTupleBuffers();
	}

	boolean isTrue(Ctx c) throws EngineException {
		return Boolean.TRUE.equals(((ScalarValueBuffer) eval(c)).getValue());
	}

	static ScalarValueBuffer scalar(TypeDeclaration type, String text, Expression at) throws EngineException {
		try {
			return new ScalarValueBuffer(type, text);
		} catch (InvalidValueException e) {
			throw at.error(EngineException.TYPE_MISMATCH, e.getMessage());
		}
	}

	static ScalarValueBuffer bool(boolean b) {
		return Database.value(BOOLEAN, Boolean.toString(b));
	}

	static Heading heading(Map<NameIdentifier, TypeDeclaration> attributes) {
		return new Heading(attributes);
	}

	/** a heading of the attributes and types given in turn, in that order */
	static Heading heading(Object... attributesAndTypes) {
		Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>();
		for (int i = 0; i < attributesAndTypes.length; i += 2) {
			m.put((NameIdentifier) attributesAndTypes[i], (TypeDeclaration) attributesAndTypes[i + 1]);
		}
		return new Heading(m);
	}

	static TupleBuffer tuple(Map<NameIdentifier, ValueBuffer> values) {
		return new TupleBuffer(values);
	}

	/** values of the tuple on the given attributes */
	static Map<NameIdentifier, ValueBuffer> project(TupleBuffer t, Iterable<NameIdentifier> attributes) {
		Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
		for (NameIdentifier a : attributes) {
			m.put(a, t.get(a));
		}
		return m;
	}

	/** the joined tuple; common attributes keep the left value (NAME values may differ in case) */
	static TupleBuffer merge(TupleBuffer l, TupleBuffer r) {
		Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>(l.getValues());
		r.getValues().forEach(m::putIfAbsent);
		return tuple(m);
	}

	static Set<NameIdentifier> common(Heading a, Heading b) {
		Set<NameIdentifier> s = new LinkedHashSet<>(a.getAttributeIdentifiersMapping().keySet());
		s.retainAll(b.getAttributeIdentifiersMapping().keySet());
		return s;
	}

	static boolean matches(TupleBuffer a, TupleBuffer b, Set<NameIdentifier> on) {
		for (NameIdentifier n : on) {
			if (!a.get(n).equals(b.get(n))) {
				return false;
			}
		}
		return true;
	}

	/** evaluates e with the tuple t in scope */
	static ValueBuffer evalIn(Ctx c, TupleBuffer t, Expression e) throws EngineException {
		c.tuples.push(t);
		try {
			return e.eval(c);
		} finally {
			c.tuples.pop();
		}
	}

	static TypeDeclaration checkIn(Ctx c, Heading h, Expression e) throws EngineException {
		c.headings.push(h);
		try {
			return e.check(c);
		} finally {
			c.headings.pop();
		}
	}

	/** whether a value fits an attribute type; an empty relation fits any relation type */
	static boolean fits(TypeDeclaration declared, TypeDeclaration actual) {
		return declared.equals(actual) || declared.isRelation() && actual.isRelation();
	}

	// ---------------------------------------------------------------- literals and names

	/** a selector or literal: NAME(x), INT(1), RELATION(...), FIRSTINT() */
	static final class Literal extends Expression {
		final ValueBuffer value;

		Literal(int pos, TypeDeclaration type, ValueBuffer value) {
			super(pos);
			this.type = type;
			this.value = value;
		}

		@Override
		TypeDeclaration check(Ctx c) {
			return type;
		}

		@Override
		ValueBuffer eval(Ctx c) {
			return value;
		}
	}

	/** NAME(STRING(x)), THE_STRING(x): the text of a value as another scalar type */
	static final class Convert extends Expression {
		final TypeDeclaration target;
		final Expression operand;

		Convert(int pos, TypeDeclaration target, Expression operand) {
			super(pos);
			this.target = target;
			this.operand = operand;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			operand.checkScalar(c, "STRING", "NAME", "FILENAME");
			return type = target;
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			ScalarValueBuffer v = (ScalarValueBuffer) operand.eval(c);
			// a NAME is an identifier: its text is upper case
			String text = v.getType().getTypeName().equals("NAME") ? v.getValueText().toUpperCase(Locale.ROOT) : v.getValueText();
			return scalar(target, text, this);
		}
	}

	/** a bare name: an attribute in scope, a relvar or a virtual relvar */
	static final class Ref extends Expression {
		final NameIdentifier name;
		/** whether the name is an attribute of a tuple in scope */
		boolean attribute;
		/** the expression of the virtual relvar named, else null */
		Expression virtual;

		Ref(int pos, NameIdentifier name) {
			super(pos);
			this.name = name;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			for (Heading h : c.headings) {
				if (h.contains(name)) {
					attribute = true;
					return type = h.getTypeDeclaration(name);
				}
			}
			Catalog.RelvarDef def = c.db.relvar(name);
			c.relvarsRead.add(name);
			if (def != null) {
				return type = TypeDeclaration.relation(def.heading);
			}
			String text = c.db.virtualRelvarExpression(name, c.tx);
			if (text == null) {
				throw error(EngineException.UNKNOWN_NAME, "Unknown attribute or relvar " + name);
			}
			if (c.nesting > 20) {
				throw error(EngineException.INVALID_REQUEST, "The virtual relvar " + name + " is defined in terms of itself");
			}
			virtual = new Parser(text, c.db).parseExpression();
			// checked on its own: no tuples in scope, and only its own name counts as read here
			ArrayDeque<Heading> outer = c.headings;
			Set<NameIdentifier> read = c.relvarsRead;
			c.headings = new ArrayDeque<>();
			c.relvarsRead = new LinkedHashSet<>();
			c.nesting++;
			try {
				return type = TypeDeclaration.relation(virtual.checkRelation(c));
			} finally {
				c.nesting--;
				c.headings = outer;
				c.relvarsRead = read;
			}
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			if (attribute) {
				for (TupleBuffer t : c.tuples) {
					ValueBuffer v = t.get(name);
					if (v != null) {
						return v;
					}
				}
				throw new IllegalStateException("Attribute " + name + " not in scope");
			}
			return new RelationBuffer(tuples(c));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			if (attribute) {
				return super.tuples(c);
			}
			if (virtual == null) {
				return c.db.read(name, c.tx);
			}
			ArrayDeque<TupleBuffer> outer = c.tuples;
			c.tuples = new ArrayDeque<>();
			try {
				return virtual.tuples(c);
			} finally {
				c.tuples = outer;
			}
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			if (virtual != null) {
				return virtual.keys(c);
			}
			Catalog.RelvarDef def = attribute ? null : c.db.relvar(name);
			if (def == null || def.keys.isEmpty()) {
				return super.keys(c);
			}
			List<Set<NameIdentifier>> keys = new ArrayList<>();
			def.keys.forEach(k -> keys.add(new LinkedHashSet<>(k.attributes)));
			return keys;
		}
	}

	/** R(TUPLE(A(raw)...)...): tuples with raw values typed by R's heading; partial tuples stand for the tuples of R that agree */
	static final class RelvarLiteral extends Expression {
		final Catalog.RelvarDef relvar;
		final List<Map<NameIdentifier, ValueBuffer>> given;

		RelvarLiteral(int pos, Catalog.RelvarDef relvar, List<Map<NameIdentifier, ValueBuffer>> given) {
			super(pos);
			this.relvar = relvar;
			this.given = given;
		}

		boolean isPartial() {
			return given.stream().anyMatch(m -> m.size() < relvar.heading.degree());
		}

		@Override
		TypeDeclaration check(Ctx c) {
			c.relvarsRead.add(relvar.name);
			return type = TypeDeclaration.relation(relvar.heading);
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			return new RelationBuffer(tuples(c));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>();
			for (Map<NameIdentifier, ValueBuffer> m : given) {
				result.addAll(matching(m, c));
			}
			return result;
		}

		/** the tuple given, or when it is partial the tuples of the relvar that agree with it */
		Set<TupleBuffer> matching(Map<NameIdentifier, ValueBuffer> m, Ctx c) throws EngineException {
			if (m.size() == relvar.heading.degree()) {
				return Set.of(tuple(m));
			}
			TupleBuffer partial = tuple(m);
			Set<TupleBuffer> result = new LinkedHashSet<>();
			for (TupleBuffer t : c.db.read(relvar.name, c.tx)) {
				if (matches(t, partial, m.keySet())) {
					result.add(t);
				}
			}
			return result;
		}
	}

	// ---------------------------------------------------------------- relational operators

	static abstract class Relational extends Expression {
		final List<Expression> operands;

		Relational(int pos, List<Expression> operands) {
			super(pos);
			this.operands = operands;
		}

		@Override
		final ValueBuffer eval(Ctx c) throws EngineException {
			return new RelationBuffer(tuples(c));
		}

		@Override
		abstract Set<TupleBuffer> tuples(Ctx c) throws EngineException;

		Expression first() {
			return operands.get(0);
		}
	}

	/** RESTRICT(rel, condition) */
	static final class Restrict extends Relational {
		final Expression condition;

		Restrict(int pos, Expression rel, Expression condition) {
			super(pos, List.of(rel));
			this.condition = condition;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			c.headings.push(h);
			try {
				condition.checkScalar(c, "BOOLEAN");
			} finally {
				c.headings.pop();
			}
			return type = first().type;
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>();
			for (TupleBuffer t : first().tuples(c)) {
				c.tuples.push(t);
				try {
					if (condition.isTrue(c)) {
						result.add(t);
					}
				} finally {
					c.tuples.pop();
				}
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			return first().keys(c);
		}
	}

	/** JOIN(r1, r2, ...): natural join, a Cartesian product when no attributes are common */
	static final class Join extends Relational {
		Join(int pos, List<Expression> operands) {
			super(pos, operands);
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>();
			for (Expression e : operands) {
				for (Map.Entry<NameIdentifier, TypeDeclaration> a : e.checkRelation(c).getAttributeIdentifiersMapping().entrySet()) {
					TypeDeclaration before = m.putIfAbsent(a.getKey(), a.getValue());
					if (before != null && !before.equals(a.getValue())) {
						throw e.error(EngineException.TYPE_MISMATCH, "The common attribute " + a.getKey() + " has the types "
								+ before.printTypeText() + " and " + a.getValue().printTypeText());
					}
				}
			}
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = first().tuples(c);
			Heading h = first().heading();
			for (Expression e : operands.subList(1, operands.size())) {
				Set<NameIdentifier> on = common(h, e.heading());
				Set<TupleBuffer> joined = new LinkedHashSet<>();
				Set<TupleBuffer> right = e.tuples(c);
				for (TupleBuffer l : result) {
					for (TupleBuffer r : right) {
						if (matches(l, r, on)) {
							joined.add(merge(l, r));
						}
					}
				}
				result = joined;
				Map<NameIdentifier, TypeDeclaration> hm = new LinkedHashMap<>(h.getAttributeIdentifiersMapping());
				hm.putAll(e.heading().getAttributeIdentifiersMapping());
				h = heading(hm);
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			List<Set<NameIdentifier>> keys = first().keys(c);
			for (Expression e : operands.subList(1, operands.size())) {
				List<Set<NameIdentifier>> combined = new ArrayList<>();
				for (Set<NameIdentifier> k1 : keys) {
					for (Set<NameIdentifier> k2 : e.keys(c)) {
						Set<NameIdentifier> k = new LinkedHashSet<>(k1);
						k.addAll(k2);
						combined.add(k);
					}
				}
				keys = combined;
			}
			return keys;
		}
	}

	/** LEFTJOIN(left, right, defaults): the join, plus the left tuples without a match extended with the defaults */
	static final class LeftJoin extends Relational {
		final List<Assign> defaults;
		Set<NameIdentifier> on;

		LeftJoin(int pos, Expression left, Expression right, List<Assign> defaults) {
			super(pos, List.of(left, right));
			this.defaults = defaults;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading l = first().checkRelation(c), r = operands.get(1).checkRelation(c);
			on = common(l, r);
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>(l.getAttributeIdentifiersMapping());
			Set<NameIdentifier> missing = new LinkedHashSet<>();
			for (Map.Entry<NameIdentifier, TypeDeclaration> a : r.getAttributeIdentifiersMapping().entrySet()) {
				if (!on.contains(a.getKey())) {
					m.put(a.getKey(), a.getValue());
					missing.add(a.getKey());
				} else if (!a.getValue().equals(l.getTypeDeclaration(a.getKey()))) {
					throw error(EngineException.TYPE_MISMATCH, "The common attribute " + a.getKey() + " has two types");
				}
			}
			for (Assign d : defaults) {
				if (!missing.remove(d.name)) {
					throw d.expression.error(EngineException.INVALID_REQUEST, "A default is given for " + d.name + ", which is no attribute of the right operand alone");
				}
				if (!fits(m.get(d.name), checkIn(c, l, d.expression))) {
					throw d.expression.error(EngineException.TYPE_MISMATCH, "The default of " + d.name + " must be of type " + m.get(d.name).printTypeText());
				}
			}
			if (!missing.isEmpty()) {
				throw error(EngineException.INVALID_REQUEST, "No default is given for " + missing);
			}
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>();
			Set<TupleBuffer> right = operands.get(1).tuples(c);
			for (TupleBuffer l : first().tuples(c)) {
				boolean matched = false;
				for (TupleBuffer r : right) {
					if (matches(l, r, on)) {
						result.add(merge(l, r));
						matched = true;
					}
				}
				if (!matched) {
					Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>(l.getValues());
					for (Assign d : defaults) {
						ValueBuffer v = evalIn(c, l, d.expression);
						if (!fitsValue(heading().getTypeDeclaration(d.name), d.expression.type, v)) {
							throw d.expression.error(EngineException.TYPE_MISMATCH, "The default of " + d.name + " has another heading and is not empty");
						}
						m.put(d.name, v);
					}
					result.add(tuple(m));
				}
			}
			return result;
		}
	}

	/** an empty relation fits any relation type; a non-empty one only its own */
	static boolean fitsValue(TypeDeclaration declared, TypeDeclaration actual, ValueBuffer v) {
		return declared.equals(actual) || v instanceof RelationBuffer && ((RelationBuffer) v).getTupleBuffers().isEmpty();
	}

	/** SEMIJOIN(l, r) and SEMIMINUS(l, r): the left tuples with (without) a match */
	static final class SemiJoin extends Relational {
		final boolean minus;
		Set<NameIdentifier> on;

		SemiJoin(int pos, Expression left, Expression right, boolean minus) {
			super(pos, List.of(left, right));
			this.minus = minus;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading l = first().checkRelation(c), r = operands.get(1).checkRelation(c);
			on = common(l, r);
			for (NameIdentifier a : on) {
				if (!l.getTypeDeclaration(a).equals(r.getTypeDeclaration(a))) {
					throw error(EngineException.TYPE_MISMATCH, "The common attribute " + a + " has two types");
				}
			}
			return type = first().type;
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> right = operands.get(1).tuples(c), result = new LinkedHashSet<>();
			for (TupleBuffer l : first().tuples(c)) {
				boolean matched = false;
				for (Iterator<TupleBuffer> i = right.iterator(); !matched && i.hasNext();) {
					matched = matches(l, i.next(), on);
				}
				if (matched != minus) {
					result.add(l);
				}
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			return first().keys(c);
		}
	}

	/** UNION(r1, r2, ...), MINUS(l, r), XMINUS(l, r): operands of one heading */
	static final class SetOperator extends Relational {
		final String operator;

		SetOperator(int pos, String operator, List<Expression> operands) {
			super(pos, operands);
			this.operator = operator;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			for (Expression e : operands.subList(1, operands.size())) {
				if (!e.checkRelation(c).equals(h)) {
					throw e.error(EngineException.TYPE_MISMATCH, operator + " needs operands of one heading: " + h + " and " + e.heading());
				}
			}
			return type = first().type;
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>(first().tuples(c));
			if (operator.equals("UNION")) {
				for (Expression e : operands.subList(1, operands.size())) {
					result.addAll(e.tuples(c));
				}
			} else {
				Set<TupleBuffer> right = operands.get(1).tuples(c);
				result.removeAll(right);
				if (operator.equals("XMINUS")) {
					Set<TupleBuffer> rest = new LinkedHashSet<>(right);
					rest.removeAll(first().tuples(c));
					result.addAll(rest);
				}
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			return operator.equals("MINUS") ? first().keys(c) : super.keys(c);
		}
	}

	static void checkAttributes(Expression at, Heading h, List<NameIdentifier> names) throws EngineException {
		for (NameIdentifier n : names) {
			if (!h.contains(n)) {
				throw at.error(EngineException.UNKNOWN_NAME, "Unknown attribute " + n + " in " + h);
			}
		}
		if (new HashSet<>(names).size() < names.size()) {
			throw at.error(EngineException.INVALID_REQUEST, "An attribute is named twice in " + names);
		}
	}

	/** PROJECT(rel, (A, B, ...)) */
	static final class Project extends Relational {
		final List<NameIdentifier> names;

		Project(int pos, Expression rel, List<NameIdentifier> names) {
			super(pos, List.of(rel));
			this.names = names;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			checkAttributes(this, h, names);
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>();
			names.forEach(n -> m.put(n, h.getTypeDeclaration(n)));
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>();
			for (TupleBuffer t : first().tuples(c)) {
				result.add(tuple(project(t, names)));
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			List<Set<NameIdentifier>> keys = new ArrayList<>();
			for (Set<NameIdentifier> k : first().keys(c)) {
				if (names.containsAll(k)) {
					keys.add(k);
				}
			}
			return keys.isEmpty() ? super.keys(c) : keys;
		}
	}

	/** RENAME(rel, (OLD1, NEW1, OLD2, NEW2, ...)) */
	static final class Rename extends Relational {
		final Map<NameIdentifier, NameIdentifier> renames = new LinkedHashMap<>();

		Rename(int pos, Expression rel, List<NameIdentifier> pairs) {
			super(pos, List.of(rel));
			for (int i = 0; i + 1 < pairs.size(); i += 2) {
				renames.put(pairs.get(i), pairs.get(i + 1));
			}
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			checkAttributes(this, h, new ArrayList<>(renames.keySet()));
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>();
			for (Map.Entry<NameIdentifier, TypeDeclaration> a : h.getAttributeIdentifiersMapping().entrySet()) {
				if (m.put(renames.getOrDefault(a.getKey(), a.getKey()), a.getValue()) != null) {
					throw error(EngineException.INVALID_REQUEST, "RENAME gives two attributes the name " + renames.getOrDefault(a.getKey(), a.getKey()));
				}
			}
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>();
			for (TupleBuffer t : first().tuples(c)) {
				Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
				t.getValues().forEach((n, v) -> m.put(renames.getOrDefault(n, n), v));
				result.add(tuple(m));
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			List<Set<NameIdentifier>> keys = new ArrayList<>();
			for (Set<NameIdentifier> k : first().keys(c)) {
				Set<NameIdentifier> renamed = new LinkedHashSet<>();
				k.forEach(n -> renamed.add(renames.getOrDefault(n, n)));
				keys.add(renamed);
			}
			return keys;
		}
	}

	/**
	 * EXTEND(rel, A(expr)...) adds the attributes; TRANSFORM(rel, items) keeps only the items, an
	 * item A alone keeping A; AGGREGATE(rel, A(MAX(B))...) gives one tuple, also for no input.
	 */
	static final class Extend extends Relational {
		final String operator;
		final List<Assign> assigns;

		Extend(int pos, String operator, Expression rel, List<Assign> assigns) {
			super(pos, List.of(rel));
			this.operator = operator;
			this.assigns = assigns;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>();
			if (operator.equals("EXTEND")) {
				m.putAll(h.getAttributeIdentifiersMapping());
			}
			for (Assign a : assigns) {
				if (operator.equals("AGGREGATE") != a.expression instanceof Max) {
					throw a.expression.error(EngineException.INVALID_REQUEST, "MAX is the aggregate operator of AGGREGATE, and only there");
				}
				if (m.put(a.name, checkIn(c, h, a.expression)) != null) {
					throw a.expression.error(EngineException.INVALID_REQUEST, operator + " names the attribute " + a.name + " twice");
				}
			}
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = new LinkedHashSet<>();
			if (operator.equals("AGGREGATE")) {
				Set<TupleBuffer> input = first().tuples(c);
				Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
				for (Assign a : assigns) {
					m.put(a.name, ((Max) a.expression).aggregate(c, input));
				}
				result.add(tuple(m));
				return result;
			}
			for (TupleBuffer t : first().tuples(c)) {
				Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
				if (operator.equals("EXTEND")) {
					m.putAll(t.getValues());
				}
				for (Assign a : assigns) {
					m.put(a.name, evalIn(c, t, a.expression));
				}
				result.add(tuple(m));
			}
			return result;
		}

		@Override
		List<Set<NameIdentifier>> keys(Ctx c) throws EngineException {
			return operator.equals("EXTEND") ? first().keys(c) : super.keys(c);
		}
	}

	/** MAX(A), the aggregate of AGGREGATE; over no tuples the least value of the type */
	static final class Max extends Expression {
		final Expression operand;

		Max(int pos, Expression operand) {
			super(pos);
			this.operand = operand;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			return type = operand.checkScalar(c, "INT", "LONG", "FLOAT", "STRING", "NAME", "FILENAME");
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			throw error(EngineException.INVALID_REQUEST, "MAX is only allowed in AGGREGATE");
		}

		ValueBuffer aggregate(Ctx c, Set<TupleBuffer> input) throws EngineException {
			ScalarValueBuffer max = null;
			for (TupleBuffer t : input) {
				ScalarValueBuffer v = (ScalarValueBuffer) evalIn(c, t, operand);
				if (max == null || v.compareTo(max) > 0) {
					max = v;
				}
			}
			if (max != null) {
				return max;
			}
			switch (type.getTypeName()) {
			case "INT":
				return scalar(type, Integer.toString(Integer.MIN_VALUE), this);
			case "LONG":
				return scalar(type, Long.toString(Long.MIN_VALUE), this);
			case "FLOAT":
				return scalar(type, Double.toString(Double.NEGATIVE_INFINITY), this);
			case "STRING":
				return scalar(type, "", this);
			default:
				throw error(EngineException.INVALID_REQUEST, "MAX of no " + type.getTypeName() + " values has no value");
			}
		}
	}

	/** GROUP(rel, NEWRVA(A, B, ...)) */
	static final class Group extends Relational {
		final NameIdentifier rva;
		final List<NameIdentifier> names;
		List<NameIdentifier> others;

		Group(int pos, Expression rel, NameIdentifier rva, List<NameIdentifier> names) {
			super(pos, List.of(rel));
			this.rva = rva;
			this.names = names;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			checkAttributes(this, h, names);
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>(h.getAttributeIdentifiersMapping()), inner = new LinkedHashMap<>();
			for (NameIdentifier n : names) {
				inner.put(n, m.remove(n));
			}
			others = new ArrayList<>(m.keySet());
			if (m.put(rva, TypeDeclaration.relation(heading(inner))) != null) {
				throw error(EngineException.INVALID_REQUEST, "GROUP: the attribute " + rva + " exists already");
			}
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Map<Map<NameIdentifier, ValueBuffer>, Set<TupleBuffer>> groups = new LinkedHashMap<>();
			for (TupleBuffer t : first().tuples(c)) {
				groups.computeIfAbsent(project(t, others), k -> new LinkedHashSet<>()).add(tuple(project(t, names)));
			}
			Set<TupleBuffer> result = new LinkedHashSet<>();
			for (Map.Entry<Map<NameIdentifier, ValueBuffer>, Set<TupleBuffer>> g : groups.entrySet()) {
				Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>(g.getKey());
				m.put(rva, new RelationBuffer(g.getValue()));
				result.add(tuple(m));
			}
			return result;
		}
	}

	/** UNGROUP(rel, (RVA, ...)) */
	static final class Ungroup extends Relational {
		final List<NameIdentifier> names;

		Ungroup(int pos, Expression rel, List<NameIdentifier> names) {
			super(pos, List.of(rel));
			this.names = names;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			Heading h = first().checkRelation(c);
			checkAttributes(this, h, names);
			Map<NameIdentifier, TypeDeclaration> m = new LinkedHashMap<>(h.getAttributeIdentifiersMapping());
			for (NameIdentifier n : names) {
				TypeDeclaration t = m.remove(n);
				if (!t.isRelation()) {
					throw error(EngineException.TYPE_MISMATCH, "UNGROUP: " + n + " is no relation-valued attribute");
				}
				for (Map.Entry<NameIdentifier, TypeDeclaration> a : t.getHeading().getAttributeIdentifiersMapping().entrySet()) {
					if (m.put(a.getKey(), a.getValue()) != null) {
						throw error(EngineException.INVALID_REQUEST, "UNGROUP: the attribute " + a.getKey() + " exists already");
					}
				}
			}
			return type = TypeDeclaration.relation(heading(m));
		}

		@Override
		Set<TupleBuffer> tuples(Ctx c) throws EngineException {
			Set<TupleBuffer> result = first().tuples(c);
			for (NameIdentifier n : names) {
				Set<TupleBuffer> next = new LinkedHashSet<>();
				for (TupleBuffer t : result) {
					Map<NameIdentifier, ValueBuffer> rest = new LinkedHashMap<>(t.getValues());
					RelationBuffer inner = (RelationBuffer) rest.remove(n);
					for (TupleBuffer i : inner.getTupleBuffers()) {
						Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>(rest);
						m.putAll(i.getValues());
						next.add(tuple(m));
					}
				}
				result = next;
			}
			return result;
		}
	}

	/**
	 * __EXPRESSIONINFO(text): one tuple about the expression the text holds. INSERTSDELETESINVOCATIONS
	 * pairs each relvar the expression names with both operation types (1 delete, 2 insert): in this
	 * stand-in any change of a relvar read may change the expression's value. NONSCALARHEADING is the
	 * heading the expression gives (empty for a scalar one), INFERREDKEYS the keys known to hold in
	 * it, SP_EXPRESSION the text.
	 */
	static final class ExpressionInfo extends Expression {
		static final Heading INVOCATIONS = heading(RELVARNAME, TypeDeclaration.NAME, OPERATIONTYPE, TypeDeclaration.INT),
				ATTRIBUTES = heading(ATTRIBUTENAME, TypeDeclaration.NAME, TYPENAME, TypeDeclaration.NAME),
				KEY = heading(ATTRIBUTENAME, TypeDeclaration.NAME),
				KEYS = heading(KEYATTRIBUTES, TypeDeclaration.relation(KEY));

		final Expression text;

		ExpressionInfo(int pos, Expression text) {
			super(pos);
			this.text = text;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			text.checkScalar(c, "STRING");
			return type = TypeDeclaration.relation(heading(INSERTSDELETESINVOCATIONS, TypeDeclaration.relation(INVOCATIONS), NONSCALARHEADING,
					TypeDeclaration.relation(ATTRIBUTES), INFERREDKEYS, TypeDeclaration.relation(KEYS), SP_EXPRESSION, TypeDeclaration.STRING));
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			String source = text.eval(c).getValueText();
			Ctx inner = new Ctx(c.db, c.tx);
			Expression e = new Parser(source, c.db).parseExpression();
			e.check(inner);
			Set<TupleBuffer> invocations = new LinkedHashSet<>(), attributes = new LinkedHashSet<>(), keys = new LinkedHashSet<>();
			for (NameIdentifier r : inner.relvarsRead) {
				for (int op = 1; op <= 2; op++) {
					invocations.add(tuple(Map.of(RELVARNAME, scalar(TypeDeclaration.NAME, r.getName(), this), OPERATIONTYPE,
							scalar(TypeDeclaration.INT, Integer.toString(op), this))));
				}
			}
			if (e.type.isRelation()) {
				for (Map.Entry<NameIdentifier, TypeDeclaration> a : e.heading().getAttributeIdentifiersMapping().entrySet()) {
					attributes.add(tuple(Map.of(ATTRIBUTENAME, scalar(TypeDeclaration.NAME, a.getKey().getName(), this), TYPENAME,
							scalar(TypeDeclaration.NAME, a.getValue().printTypeText(), this))));
				}
				for (Set<NameIdentifier> k : e.keys(inner)) {
					Set<TupleBuffer> key = new LinkedHashSet<>();
					for (NameIdentifier a : k) {
						key.add(tuple(Map.of(ATTRIBUTENAME, scalar(TypeDeclaration.NAME, a.getName(), this))));
					}
					keys.add(tuple(Map.of(KEYATTRIBUTES, new RelationBuffer(key))));
				}
			}
			Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
			m.put(INSERTSDELETESINVOCATIONS, new RelationBuffer(invocations));
			m.put(NONSCALARHEADING, new RelationBuffer(attributes));
			m.put(INFERREDKEYS, new RelationBuffer(keys));
			m.put(SP_EXPRESSION, scalar(TypeDeclaration.STRING, source, this));
			return new RelationBuffer(Set.of(tuple(m)));
		}
	}

	// ---------------------------------------------------------------- scalar operators

	/** EQ, GT, GE, LE: numbers compare by value, NAME values ignoring case */
	static final class Compare extends Expression {
		final String operator;
		final Expression left, right;

		Compare(int pos, String operator, Expression left, Expression right) {
			super(pos);
			this.operator = operator;
			this.left = left;
			this.right = right;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			TypeDeclaration l = left.checkScalar(c), r = right.checkScalar(c);
			if (!l.equals(r) && !(numeric(l) && numeric(r))) {
				throw error(EngineException.TYPE_MISMATCH, operator + " compares values of one type, not " + l + " and " + r);
			}
			return type = BOOLEAN;
		}

		static boolean numeric(TypeDeclaration t) {
			return t.equals(TypeDeclaration.INT) || t.equals(TypeDeclaration.LONG) || t.equals(TypeDeclaration.FLOAT);
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			ScalarValueBuffer l = (ScalarValueBuffer) left.eval(c), r = (ScalarValueBuffer) right.eval(c);
			int cmp = l.equals(r) ? 0 : l.compareTo(r);
			switch (operator) {
			case "EQ":
				return bool(cmp == 0);
			case "GT":
				return bool(cmp > 0);
			case "GE":
				return bool(cmp >= 0);
			default:
				return bool(cmp <= 0);
			}
		}
	}

	/** AND(a, b), NOT(a) */
	static final class Logical extends Expression {
		final List<Expression> operands;

		Logical(int pos, List<Expression> operands) {
			super(pos);
			this.operands = operands;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			for (Expression e : operands) {
				e.checkScalar(c, "BOOLEAN");
			}
			return type = BOOLEAN;
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			if (operands.size() == 1) {
				return bool(!operands.get(0).isTrue(c));
			}
			for (Expression e : operands) {
				if (!e.isTrue(c)) {
					return bool(false);
				}
			}
			return bool(true);
		}
	}

	/** MATCHES(string, STRING(pattern)): '*' any run of characters, '?' one character, all else literally; case sensitive */
	static final class Matches extends Expression {
		final Expression text, pattern;

		Matches(int pos, Expression text, Expression pattern) {
			super(pos);
			this.text = text;
			this.pattern = pattern;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			text.checkScalar(c, "STRING");
			pattern.checkScalar(c, "STRING");
			return type = BOOLEAN;
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			StringBuilder regex = new StringBuilder();
			for (char ch : pattern.eval(c).getValueText().toCharArray()) {
				regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
			}
			return bool(Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text.eval(c).getValueText()).matches());
		}
	}

	/** LENGTH(rel): the cardinality, an INT */
	static final class Length extends Expression {
		final Expression relation;

		Length(int pos, Expression relation) {
			super(pos);
			this.relation = relation;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			relation.checkRelation(c);
			return type = TypeDeclaration.INT;
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			return scalar(type, Integer.toString(relation.tuples(c).size()), this);
		}
	}

	/** a value in an update spec that is not an expression: raw text read by the attribute's type */
	static final class Raw extends Expression {
		final String text;

		Raw(int pos, String text) {
			super(pos);
			this.text = text;
		}

		@Override
		TypeDeclaration check(Ctx c) throws EngineException {
			throw error(EngineException.SYNTAX, "An expression is expected, not " + text);
		}

		@Override
		ValueBuffer eval(Ctx c) throws EngineException {
			return scalar(type, text, this);
		}

		/** types the raw text by the attribute it is assigned to */
		Raw typed(TypeDeclaration t) throws EngineException {
			if (t.isRelation()) {
				throw error(EngineException.SYNTAX, "A relation-valued attribute needs a relation expression, not " + text);
			}
			type = t;
			scalar(t, text, this);
			return this;
		}
	}

}
