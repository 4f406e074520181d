/*
 * Stand-in for the engine (not the original): the database of the engine stand-in. It keeps the
 * tuples of the catalog relvars in memory, answers queries, and applies commands (ADD, DELETE,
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
			REFERENCEDRELVARNAME = NameIdentifier.get("REFERENCEDRELVARNAME"), USERID = NameIdentifier.get("USERID");

	final Catalog catalog;

	/** the tuples of each base relvar; a write puts in a new set, so a set once read does not change */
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
			new Parser(expression, catalog).parseExpression().check(c);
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
		Expression e = new Parser(text, catalog).parseQuery(ordering);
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
		for (Parser.Command command : new Parser(text, catalog).parseCommands()) {
			Catalog.RelvarDef def = catalog.get(command.relvar);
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
				}
			}
		}
		Map<NameIdentifier, Set<TupleBuffer>> next = new LinkedHashMap<>();
		for (NameIdentifier relvar : deletes.keySet()) {
			Catalog.RelvarDef def = catalog.get(relvar);
			Set<TupleBuffer> s = new LinkedHashSet<>(values.get(relvar));
			s.removeAll(deletes.get(relvar));
			for (TupleBuffer t : adds.get(relvar)) {
				if (!s.add(t)) {
					throw violation(def, def.keys.get(0), t, next);
				}
			}
			next.put(relvar, s);
		}
		for (Map.Entry<NameIdentifier, Set<TupleBuffer>> e : next.entrySet()) {
			Catalog.RelvarDef def = catalog.get(e.getKey());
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
			new Parser(t.get(Expression.SP_EXPRESSION).getValueText(), catalog).parseExpression().checkRelation(new Ctx(this, tx));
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
					throw e.error(EngineException.TUPLE_NOT_FOUND, "No tuple of " + def.name + " matches " + new TupleBuffer(m));
				}
				result.addAll(found);
			}
			return result;
		}
		for (TupleBuffer t : e.tuples(c)) {
			if (!current.contains(t)) {
				throw e.error(EngineException.TUPLE_NOT_FOUND, "The tuple " + t + " is not in " + def.name);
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
		StringBuilder values = new StringBuilder();
		key.attributes.forEach(a -> values.append(a).append('(').append(t.get(a).getValueText()).append(')'));
		return new EngineException(EngineException.CONSTRAINT_VIOLATION, key.errorCode, "The key " + key.attributes + " of relvar " + def.name
				+ " would hold " + values + " twice");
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

	/** a tuple of the attributes and values given in turn */
	static TupleBuffer tuple(Object... attributesAndValues) {
		Map<NameIdentifier, ValueBuffer> m = new LinkedHashMap<>();
		for (int i = 0; i < attributesAndValues.length; i += 2) {
			m.put((NameIdentifier) attributesAndValues[i], (ValueBuffer) attributesAndValues[i + 1]);
		}
		return new TupleBuffer(m);
	}
}
