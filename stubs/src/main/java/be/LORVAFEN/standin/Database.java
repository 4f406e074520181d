/*
 * Stand-in for the engine (not the original): the database of the engine stand-in. It keeps the
 * tuples of the catalog relvars in memory, and of the relvars made through the catalog (those that
 * RELVAR lists and the catalog data file does not), answers queries, and applies commands (ADD, DELETE,
 * UNASSERT, UPDATE, and multiple assignments of them) all or nothing, checking the keys at the end.
 * Concurrency is kept simple: one request at a time holds the database (its monitor); writes are
 * seen by all at once, and a rollback puts back the relvars the transaction wrote.
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.standin.Expression.Assign;
import be.LORVAFEN.standin.Expression.Ctx;
import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.RelationBuffer;
import be.LORVAFEN.typeimplementations.ScalarValueBuffer;
import be.LORVAFEN.typeimplementations.TupleBuffer;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.typeimplementations.ValueBuffer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Database {

	/** A transaction (logical unit of work) of one connection */
	static final class Transaction {
		final long connectionId;
		final String userId;
		final boolean readOnly;
		/** the relvars written, with their value before the first write */
		final Map<NameIdentifier, Set<TupleBuffer>> undo = new LinkedHashMap<>();
		/** the relvars read */
		final Set<NameIdentifier> read = new LinkedHashSet<>();

		Transaction(long connectionId, String userId, boolean readOnly) {
			this.connectionId = connectionId;
			this.userId = userId;
			this.readOnly = readOnly;
		}
	}

	private static final NameIdentifier RELVAR = NameIdentifier.get("RELVAR"), SYSTEMDEFINEDRELVAR = NameIdentifier.get("SYSTEMDEFINEDRELVAR"),
			RELVARPREDICATE = NameIdentifier.get("RELVARPREDICATE"), RELVARID = NameIdentifier.get("RELVARID"),
			ERRORCODE = NameIdentifier.get("ERRORCODE"), CONSTRAINTMESSAGETEXT = NameIdentifier.get("CONSTRAINTMESSAGETEXT"),
			DATABASECONSTRAINT = NameIdentifier.get("DATABASECONSTRAINT"), VIRTUALRELVAR = NameIdentifier.get("VIRTUALRELVAR"),
			VIRTUALRELVARREFERENCES = NameIdentifier.get("VIRTUALRELVARREFERENCES"),
			REFERENCEDRELVARNAME = NameIdentifier.get("REFERENCEDRELVARNAME"), USERID = NameIdentifier.get("USERID"),
			RELVARATTRIBUTE = NameIdentifier.get("RELVARATTRIBUTE"), ATTRIBUTE = NameIdentifier.get("ATTRIBUTE"),
			ATTRIBUTENAME = NameIdentifier.get("ATTRIBUTENAME"), TYPENAME = NameIdentifier.get("TYPENAME"), KEY = NameIdentifier.get("KEY"),
			KEYATTRIBUTE = NameIdentifier.get("KEYATTRIBUTE");

	final Catalog catalog;

	/**
	 * the tuples of each base relvar; a write puts in a new set, so a set once read does not change.
	 * A relvar made through the catalog has none until it is first written.
	 */
	final Map<NameIdentifier, Set<TupleBuffer>> values = new HashMap<>();

	/** the RELVARID given to each relvar name, in the order they were first seen */
	private final Map<String, Long> relvarIds = new HashMap<>();

	Database(Catalog catalog) {
		this.catalog = catalog;
		// the base relvars start empty, but RELVAR and SYSTEMDEFINEDRELVAR, which list the catalog relvars
		Set<TupleBuffer> relvars = new LinkedHashSet<>(), systemDefined = new LinkedHashSet<>();
		for (Catalog.RelvarDef def : catalog.relvars()) {
			if (def.kind == Catalog.Kind.BASE) {
				values.put(def.name, new LinkedHashSet<>());
			}
			relvars.add(tuple(Expression.RELVARNAME, name(def.name.getName()), RELVARPREDICATE, value(TypeDeclaration.STRING, "System catalog relvar")));
			systemDefined.add(tuple(Expression.RELVARNAME, name(def.name.getName())));
		}
		values.put(RELVAR, relvars);
		values.put(SYSTEMDEFINEDRELVAR, systemDefined);
	}

	// ---------------------------------------------------------------- reading

	/**
	 * @return the relvar of that name: one of the catalog data file, else one that RELVAR lists,
	 *         whose heading is its RELVARATTRIBUTE tuples typed by ATTRIBUTE and whose keys are
	 *         those of KEY and KEYATTRIBUTE; null when there is none
	 * @throws EngineException when an attribute of the latter has no type the stand-in holds values
	 *             of, or a key names an attribute it does not have
	 */
	synchronized Catalog.RelvarDef relvar(NameIdentifier name) throws EngineException {
		Catalog.RelvarDef def = catalog.get(name);
		if (def != null || !lists(values.get(RELVAR), name)) {
			return def;
		}
		Map<NameIdentifier, TypeDeclaration> heading = new LinkedHashMap<>();
		for (TupleBuffer t : values.get(RELVARATTRIBUTE)) {
			if (is(t, Expression.RELVARNAME, name)) {
				NameIdentifier a = NameIdentifier.get(t.get(ATTRIBUTENAME).getValueText());
				String type = values.get(ATTRIBUTE).stream().filter(d -> is(d, ATTRIBUTENAME, a)).map(d -> d.get(TYPENAME).getValueText()).findFirst()
						.orElse("(none)");
				try {
					heading.put(a, TypeDeclaration.scalar(type));
				} catch (be.LORVAFEN.typeimplementations.InvalidValueException e) {
					throw new EngineException(EngineException.TYPE_MISMATCH, "The attribute " + a + " of relvar " + name + " has the type " + type
							+ ", of which the engine stand-in holds no values");
				}
			}
		}
		List<Catalog.Key> keys = new ArrayList<>();
		for (TupleBuffer k : values.get(KEY)) {
			if (is(k, Expression.RELVARNAME, name)) {
				List<NameIdentifier> attributes = new ArrayList<>();
				for (TupleBuffer t : values.get(KEYATTRIBUTE)) {
					if (t.get(ERRORCODE).equals(k.get(ERRORCODE))) {
						NameIdentifier a = NameIdentifier.get(t.get(ATTRIBUTENAME).getValueText());
						if (!heading.containsKey(a)) {
							throw new EngineException(EngineException.UNKNOWN_NAME, "The key " + k.get(ERRORCODE).getValueText() + " of relvar " + name
									+ " names " + a + ", which is no attribute of it");
						}
						attributes.add(a);
					}
				}
				keys.add(new Catalog.Key(Long.parseLong(k.get(ERRORCODE).getValueText()), attributes));
			}
		}
		return new Catalog.RelvarDef(name, new Heading(heading), keys, Catalog.Kind.BASE);
	}

	/** whether the tuples of RELVAR list the relvar of that name */
	static boolean lists(Set<TupleBuffer> relvars, NameIdentifier name) {
		return relvars.stream().anyMatch(t -> is(t, Expression.RELVARNAME, name));
	}

	/** whether the tuple's NAME attribute names that */
	private static boolean is(TupleBuffer t, NameIdentifier attribute, NameIdentifier name) {
		return NameIdentifier.get(t.get(attribute).getValueText()) == name;
	}

	/**
	 * @return the tuples of the relvar: held, derived from others, or from the transaction's context
	 */
	synchronized Set<TupleBuffer> read(NameIdentifier name, Transaction tx) throws EngineException {
		if (tx != null) {
			tx.read.add(name);
		}
		Set<TupleBuffer> held = values.get(name);
		if (held != null) {
			return held;
		}
		if (catalog.get(name) == null) {
			return Collections.emptySet();
		}
		Set<TupleBuffer> result = new LinkedHashSet<>();
		switch (name.getName()) {
		case "RELVARID":
			for (TupleBuffer t : values.get(RELVAR)) {
				String relvar = t.get(Expression.RELVARNAME).getValueText().toUpperCase();
				long id = relvarIds.computeIfAbsent(relvar, n -> relvarIds.size() + 1L);
				result.add(tuple(Expression.RELVARNAME, t.get(Expression.RELVARNAME), RELVARID, value(TypeDeclaration.LONG, Long.toString(id))));
			}
			break;
		case "DATABASECONSTRAINTCHECK":
			// the relvars a database constraint names, with both operation types (1 delete, 2 insert)
			for (TupleBuffer t : values.get(DATABASECONSTRAINT)) {
				for (NameIdentifier r : relvarsNamed(t.get(Expression.SP_EXPRESSION).getValueText(), tx)) {
					for (int op = 1; op <= 2; op++) {
						result.add(tuple(ERRORCODE, t.get(ERRORCODE), Expression.RELVARNAME, name(r.getName()), Expression.OPERATIONTYPE,
								value(TypeDeclaration.INT, Integer.toString(op))));
					}
				}
			}
			break;
		case "VIRTUALRELVARREFERENCES":
			for (TupleBuffer t : values.get(VIRTUALRELVAR)) {
				for (NameIdentifier r : relvarsNamed(t.get(Expression.SP_EXPRESSION).getValueText(), tx)) {
					result.add(tuple(Expression.RELVARNAME, t.get(Expression.RELVARNAME), REFERENCEDRELVARNAME, name(r.getName())));
				}
			}
			break;
		case "VIRTUALRELVARDEPENDENCYGRAPH":
			// the transitive closure of the references
			Set<TupleBuffer> references = read(VIRTUALRELVARREFERENCES, tx);
			result.addAll(references);
			for (boolean grown = true; grown;) {
				grown = false;
				for (TupleBuffer a : new ArrayList<>(result)) {
					for (TupleBuffer b : references) {
						if (a.get(REFERENCEDRELVARNAME).equals(b.get(Expression.RELVARNAME))) {
							grown |= result.add(tuple(Expression.RELVARNAME, a.get(Expression.RELVARNAME), REFERENCEDRELVARNAME, b.get(REFERENCEDRELVARNAME)));
						}
					}
				}
			}
			break;
		case "CURRENTUSER":
			if (tx != null && !tx.userId.isBlank()) {
				result.add(tuple(USERID, name(tx.userId)));
			}
			break;
		case "CURRENTDATE":
			result.add(tuple(NameIdentifier.get("CURRENTDATE"), value(TypeDeclaration.STRING, LocalDate.now().toString())));
			break;
		default:
			throw new IllegalStateException("No tuples for relvar " + name);
		}
		return result;
	}

	/** the relvars an expression text names, none when it is no valid expression */
	private Set<NameIdentifier> relvarsNamed(String expression, Transaction tx) {
		Ctx c = new Ctx(this, tx);
		try {
			new Parser(expression, this).parseExpression().check(c);
			return c.relvarsRead;
		} catch (EngineException e) {
			return Collections.emptySet();
		}
	}

	/** the expression text of a virtual relvar, or null when there is none of that name */
	synchronized String virtualRelvarExpression(NameIdentifier name, Transaction tx) {
		for (TupleBuffer t : values.get(VIRTUALRELVAR)) {
			if (t.get(Expression.RELVARNAME).getValueText().equalsIgnoreCase(name.getName())) {
				if (tx != null) {
					tx.read.add(VIRTUALRELVAR);
				}
				return t.get(Expression.SP_EXPRESSION).getValueText();
			}
		}
		return null;
	}

	/**
	 * Evaluates a query, an expression optionally followed by ,(A,...), the attributes to order by.
	 */
	synchronized Relation query(String text, Transaction tx) throws EngineException {
		List<NameIdentifier> ordering = new ArrayList<>();
		Expression e = new Parser(text, this).parseQuery(ordering);
		Ctx c = new Ctx(this, tx);
		Heading h = e.checkRelation(c);
		Expression.checkAttributes(e, h, ordering);
		for (NameIdentifier a : ordering) {
			if (h.getTypeDeclaration(a).isRelation()) {
				throw new EngineException(EngineException.TYPE_MISMATCH, "Cannot order by the relation-valued attribute " + a);
			}
		}
		List<TupleBuffer> tuples = new ArrayList<>(e.tuples(c));
		tuples.sort((a, b) -> {
			for (NameIdentifier n : ordering) {
				int cmp = ((ScalarValueBuffer) a.get(n)).compareTo((ScalarValueBuffer) b.get(n));
				if (cmp != 0) {
					return cmp;
				}
			}
			return 0;
		});
		return new Relation(h, new RelationBuffer(new LinkedHashSet<>(tuples)));
	}

	// ---------------------------------------------------------------- commands

	/**
	 * Applies the commands of the text, all or none: each is evaluated against the state before
	 * them, then per relvar the deletes are applied before the adds, and at the end the keys of the
	 * relvars written are checked.
	 */
	synchronized void execute(String text, Transaction tx) throws EngineException {
		if (tx.readOnly) {
			throw new EngineException(EngineException.INVALID_REQUEST, "The transaction is read-only");
		}
		Map<NameIdentifier, Set<TupleBuffer>> deletes = new LinkedHashMap<>(), adds = new LinkedHashMap<>();
		Map<NameIdentifier, Catalog.RelvarDef> defs = new HashMap<>();
		// the relvars that an update of RELVAR renames: new name, old name
		Map<NameIdentifier, NameIdentifier> renames = new LinkedHashMap<>();
		for (Parser.Command command : new Parser(text, this).parseCommands()) {
			Catalog.RelvarDef def = relvar(command.relvar);
			if (def == null) {
				throw new EngineException(EngineException.UNKNOWN_NAME, "Unknown relvar " + command.relvar);
			}
			if (def.kind != Catalog.Kind.BASE) {
				throw new EngineException(EngineException.INVALID_REQUEST, "The relvar " + def.name + " is " + def.kind.name().toLowerCase()
						+ " and cannot be assigned to");
			}
			Ctx c = new Ctx(this, tx);
			Expression e = command.expression;
			Heading h = e.checkRelation(c);
			if (!h.equals(def.heading)) {
				throw e.error(EngineException.TYPE_MISMATCH, "The heading " + h + " is not the heading " + def.heading + " of " + def.name);
			}
			defs.put(def.name, def);
			Set<TupleBuffer> current = read(def.name, tx), delete = deletes.computeIfAbsent(def.name, n -> new LinkedHashSet<>()),
					add = adds.computeIfAbsent(def.name, n -> new LinkedHashSet<>());
			switch (command.verb) {
			case "ADD":
				if (e instanceof Expression.RelvarLiteral && ((Expression.RelvarLiteral) e).isPartial()) {
					throw e.error(EngineException.INVALID_REQUEST, "ADD needs whole tuples: a tuple of " + def.name + " lacks attributes");
				}
				add.addAll(e.tuples(c));
				break;
			case "UNASSERT":
				for (TupleBuffer t : e.tuples(c)) {
					if (current.contains(t)) {
						delete.add(t);
					}
				}
				break;
			case "DELETE":
				delete.addAll(present(e, c, current, def));
				break;
			default:
				List<Assign> spec = checkSpec(command.spec, def, c);
				for (TupleBuffer t : present(e, c, current, def)) {
					Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>(t.getValues());
					for (Assign a : spec) {
						ValueBuffer v = Expression.evalIn(c, t, a.expression);
						if (!Expression.fitsValue(def.heading.getTypeDeclaration(a.name), a.expression.type, v)) {
							throw a.expression.error(EngineException.TYPE_MISMATCH, "The new value of " + a.name + " has another heading");
						}
						m.put(a.name, v);
					}
					delete.add(t);
					add.add(new TupleBuffer(m));
					if (def.name == RELVAR) {
						renames.put(NameIdentifier.get(m.get(Expression.RELVARNAME).getValueText()),
								NameIdentifier.get(t.get(Expression.RELVARNAME).getValueText()));
					}
				}
			}
		}
		Map<NameIdentifier, Set<TupleBuffer>> next = new LinkedHashMap<>();
		for (NameIdentifier relvar : deletes.keySet()) {
			Catalog.RelvarDef def = defs.get(relvar);
			Set<TupleBuffer> s = new LinkedHashSet<>(read(relvar, tx));
			s.removeAll(deletes.get(relvar));
			for (TupleBuffer t : adds.get(relvar)) {
				if (!s.add(t)) {
					throw violation(def, def.keys.get(0), t, next);
				}
			}
			next.put(relvar, s);
		}
		for (Map.Entry<NameIdentifier, Set<TupleBuffer>> e : next.entrySet()) {
			Catalog.RelvarDef def = defs.get(e.getKey());
			for (Catalog.Key key : def.keys) {
				Set<Map<NameIdentifier, ValueBuffer>> seen = new HashSet<>();
				for (TupleBuffer t : e.getValue()) {
					if (!seen.add(Expression.project(t, key.attributes))) {
						throw violation(def, key, t, next);
					}
				}
			}
		}
		for (TupleBuffer t : adds.getOrDefault(VIRTUALRELVAR, Collections.emptySet())) {
			// the expression of a virtual relvar added or changed must be a relational expression
			new Parser(t.get(Expression.SP_EXPRESSION).getValueText(), this).parseExpression().checkRelation(new Ctx(this, tx));
		}
		if (next.containsKey(RELVAR)) {
			// the tuples of a relvar made through the catalog go with its RELVAR tuple, and follow its renames
			for (NameIdentifier relvar : values.keySet()) {
				if (catalog.get(relvar) == null && !lists(next.get(RELVAR), relvar)) {
					next.put(relvar, new LinkedHashSet<>());
				}
			}
			for (Map.Entry<NameIdentifier, NameIdentifier> r : renames.entrySet()) {
				if (catalog.get(r.getValue()) == null && r.getKey() != r.getValue()) {
					next.put(r.getKey(), new LinkedHashSet<>(read(r.getValue(), tx)));
				}
			}
		}
		for (Map.Entry<NameIdentifier, Set<TupleBuffer>> e : next.entrySet()) {
			tx.undo.putIfAbsent(e.getKey(), values.get(e.getKey()));
			values.put(e.getKey(), e.getValue());
		}
	}

	/** the tuples of the relvar that the expression gives; each must be there */
	private Set<TupleBuffer> present(Expression e, Ctx c, Set<TupleBuffer> current, Catalog.RelvarDef def) throws EngineException {
		Set<TupleBuffer> result = new LinkedHashSet<>();
		if (e instanceof Expression.RelvarLiteral) {
			Expression.RelvarLiteral literal = (Expression.RelvarLiteral) e;
			for (Map<NameIdentifier, ValueBuffer> m : literal.given) {
				Set<TupleBuffer> found = new LinkedHashSet<>(literal.matching(m, c));
				found.retainAll(current);
				if (found.isEmpty()) {
					throw e.error(EngineException.TUPLE_NOT_FOUND, "No tuple of " + def.name + " matches " + text(m, def.heading));
				}
				result.addAll(found);
			}
			return result;
		}
		for (TupleBuffer t : e.tuples(c)) {
			if (!current.contains(t)) {
				throw e.error(EngineException.TUPLE_NOT_FOUND, "The tuple " + text(t.getValues(), def.heading) + " is not in " + def.name);
			}
			result.add(t);
		}
		return result;
	}

	/** checks the items of an update spec against the relvar; values that are no expression become raw values of the attribute's type */
	private List<Assign> checkSpec(List<Assign> spec, Catalog.RelvarDef def, Ctx c) throws EngineException {
		List<Assign> checked = new ArrayList<>();
		Set<NameIdentifier> names = new HashSet<>();
		for (Assign a : spec) {
			TypeDeclaration declared = def.heading.getTypeDeclaration(a.name);
			if (declared == null || !names.add(a.name)) {
				throw a.expression.error(EngineException.UNKNOWN_NAME, (declared == null ? "Unknown attribute " : "Twice the attribute ") + a.name + " of " + def.name);
			}
			Expression e = a.expression;
			if (e instanceof Expression.Raw) {
				e = ((Expression.Raw) e).typed(declared);
			} else {
				try {
					Expression.checkIn(c, def.heading, e);
				} catch (EngineException x) {
					if (a.rawText == null || x.errorNumber != EngineException.UNKNOWN_NAME) {
						throw x;
					}
					e = new Expression.Raw(e.pos, a.rawText).typed(declared);
				}
				if (!Expression.fits(declared, e.type)) {
					throw e.error(EngineException.TYPE_MISMATCH, "The new value of " + a.name + " must be of type " + declared.printTypeText() + ", not "
							+ e.type.printTypeText());
				}
			}
			checked.add(new Assign(a.name, e, null));
		}
		return checked;
	}

	private EngineException violation(Catalog.RelvarDef def, Catalog.Key key, TupleBuffer t, Map<NameIdentifier, Set<TupleBuffer>> next) {
		for (TupleBuffer m : next.getOrDefault(CONSTRAINTMESSAGETEXT, values.get(CONSTRAINTMESSAGETEXT))) {
			if (((ScalarValueBuffer) m.get(ERRORCODE)).getValue().equals(key.errorCode)) {
				return new EngineException(EngineException.CONSTRAINT_VIOLATION, key.errorCode, m.get(CONSTRAINTMESSAGETEXT).getValueText());
			}
		}
		return new EngineException(EngineException.CONSTRAINT_VIOLATION, key.errorCode, "The key " + key.attributes + " of relvar " + def.name
				+ " would hold " + text(Expression.project(t, key.attributes), def.heading) + " twice");
	}

	// ---------------------------------------------------------------- transactions

	synchronized void commit(Transaction tx) {
		tx.undo.clear();
		tx.read.clear();
	}

	synchronized void rollback(Transaction tx) {
		values.putAll(tx.undo);
		commit(tx);
	}

	// ---------------------------------------------------------------- helpers

	static ScalarValueBuffer value(TypeDeclaration type, String text) {
		try {
			return new ScalarValueBuffer(type, text);
		} catch (be.LORVAFEN.typeimplementations.InvalidValueException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static ScalarValueBuffer name(String text) {
		return value(TypeDeclaration.NAME, text);
	}

	/** A(v)B(w)... for the values given; a relation value as its typed literal */
	static String text(Map<NameIdentifier, ValueBuffer> values, Heading heading) {
		StringBuilder text = new StringBuilder();
		values.forEach((a, v) -> text.append(a).append('(').append(v instanceof RelationBuffer
				? new Relation(heading.getHeading(a), (RelationBuffer) v).printValueEscapedWithTypeNames() : v.getValueText()).append(')'));
		return text.toString();
	}

	/** a tuple of the attributes and values given in turn */
	static TupleBuffer tuple(Object... attributesAndValues) {
		Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
		for (int i = 0; i < attributesAndValues.length; i += 2) {
			m.put((NameIdentifier) attributesAndValues[i], (ValueBuffer) attributesAndValues[i + 1]);
		}
		return new TupleBuffer(m);
	}
}
