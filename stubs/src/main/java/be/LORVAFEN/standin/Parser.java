/*
 * Stand-in for the engine (not the original): reads the query and command text of the engine's
 * prefix language into expressions and commands. Names are upper case, blanks may stand between
 * tokens, and selector values are raw text up to their closing bracket, with \( \) \\ as escapes.
 */
package be.LORVAFEN.standin;

import be.LORVAFEN.standin.Expression.Assign;
import be.LORVAFEN.typeimplementations.InvalidValueException;
import be.LORVAFEN.typeimplementations.LiteralReader;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.ScalarValueBuffer;
import be.LORVAFEN.typeimplementations.TypeDeclaration;
import be.LORVAFEN.typeimplementations.ValueBuffer;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Parser {

	/** One assignment of a command: ADD, DELETE, UNASSERT or UPDATE R,expression[,spec] */
	static final class Command {
		final String verb;
		final NameIdentifier relvar;
		final Expression expression;
		final List<Assign> spec;

		Command(String verb, NameIdentifier relvar, Expression expression, List<Assign> spec) {
			this.verb = verb;
			this.relvar = relvar;
			this.expression = expression;
			this.spec = spec;
		}
	}

	private final String text;

	private final ParsePosition pos = new ParsePosition(0);

	private final LiteralReader reader;

	private final Database db;

	Parser(String text, Database db) {
		this.text = text;
		this.reader = new LiteralReader(text, pos);
		this.db = db;
	}

	/** an expression that is the whole text */
	Expression parseExpression() throws EngineException {
		Expression e = expression();
		if (!reader.atEnd()) {
			throw syntax("end of text expected");
		}
		return e;
	}

	/**
	 * A query: an expression, optionally followed by ,(A,B,...), the attributes to order the result by.
	 */
	Expression parseQuery(List<NameIdentifier> ordering) throws EngineException {
		Expression e = expression();
		if (peek() == ',') {
			expect(',');
			ordering.addAll(names());
		}
		if (!reader.atEnd()) {
			throw syntax("end of text expected");
		}
		return e;
	}

	/**
	 * Commands joined by ';': VERB R,expression for ADD, DELETE and UNASSERT, UPDATE R,expression,spec.
	 */
	List<Command> parseCommands() throws EngineException {
		List<Command> commands = new ArrayList<>();
		while (true) {
			while (peek() == ';') {
				expect(';');
			}
			if (reader.atEnd()) {
				return commands;
			}
			String verb = identifier();
			if (!List.of("ADD", "DELETE", "UNASSERT", "UPDATE").contains(verb)) {
				throw syntax("ADD, DELETE, UNASSERT or UPDATE expected, not " + verb);
			}
			NameIdentifier relvar = NameIdentifier.get(identifier());
			expect(',');
			Expression e = expression();
			List<Assign> spec = null;
			if (verb.equals("UPDATE")) {
				expect(',');
				spec = assigns(true, false);
			}
			if (!reader.atEnd() && peek() != ';') {
				throw syntax("';' or the end of the command expected");
			}
			commands.add(new Command(verb, relvar, e, spec));
		}
	}

	// ---------------------------------------------------------------- lexing

	private int at() {
		return pos.getIndex();
	}

	private char peek() {
		return reader.peek();
	}

	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_';
	}

	private EngineException syntax(String message) {
		return new EngineException(EngineException.SYNTAX, "Syntax error at position " + at() + ": " + message + " in: " + text);
	}

	private void expect(char c) throws EngineException {
		if (peek() != c) {
			throw syntax("'" + c + "' expected");
		}
		pos.setIndex(at() + 1);
	}

	private String identifier() throws EngineException {
		if (!isNameStart(peek())) {
			throw syntax("a name expected");
		}
		try {
			return reader.readIdentifier();
		} catch (InvalidValueException e) {
			throw syntax(e.getMessage());
		}
	}

	private String rawValue() throws EngineException {
		try {
			return reader.readRawValue();
		} catch (InvalidValueException e) {
			throw syntax("')' expected after the value");
		}
	}

	// ---------------------------------------------------------------- grammar

	private Expression expression() throws EngineException {
		peek();
		int start = at();
		String name = identifier();
		if (peek() != '(') {
			return new Expression.Ref(start, NameIdentifier.get(name));
		}
		expect('(');
		Expression e;
		switch (name) {
		case "NAME":
		case "STRING":
		case "INT":
		case "LONG":
		case "FLOAT":
		case "BOOLEAN":
		case "FILENAME":
		case "BINARY":
			return selector(start, name);
		case "FIRSTINT":
			expect(')');
			return literal(start, TypeDeclaration.INT, Integer.toString(Integer.MIN_VALUE));
		case "RELATION":
			pos.setIndex(start);
			try {
				Relation r = reader.readRelation();
				return new Expression.Literal(start, TypeDeclaration.relation(r.getHeading()), r.getRelationBuffer());
			} catch (InvalidValueException x) {
				throw new EngineException(EngineException.SYNTAX, "Syntax error in a relation literal: " + x.getMessage());
			}
		case "RESTRICT":
			e = expression();
			expect(',');
			Expression condition = expression();
			expect(')');
			return new Expression.Restrict(start, e, condition);
		case "JOIN":
			return new Expression.Join(start, operands(name, -1));
		case "UNION":
			return new Expression.SetOperator(start, name, operands(name, -1));
		case "MINUS":
		case "XMINUS":
			return new Expression.SetOperator(start, name, operands(name, 2));
		case "SEMIJOIN":
		case "SEMIMINUS":
			List<Expression> o = operands(name, 2);
			return new Expression.SemiJoin(start, o.get(0), o.get(1), name.equals("SEMIMINUS"));
		case "LEFTJOIN":
			e = expression();
			expect(',');
			Expression right = expression();
			expect(',');
			List<Assign> defaults = assigns(false, false);
			expect(')');
			return new Expression.LeftJoin(start, e, right, defaults);
		case "PROJECT":
		case "RENAME":
		case "UNGROUP":
			e = expression();
			expect(',');
			List<NameIdentifier> names = names();
			expect(')');
			if (name.equals("PROJECT")) {
				return new Expression.Project(start, e, names);
			}
			if (name.equals("UNGROUP")) {
				return new Expression.Ungroup(start, e, names);
			}
			if (names.size() % 2 != 0) {
				throw syntax("RENAME takes pairs of names: old, new");
			}
			return new Expression.Rename(start, e, names);
		case "EXTEND":
		case "TRANSFORM":
		case "AGGREGATE":
			e = expression();
			expect(',');
			List<Assign> assigns = assigns(false, name.equals("TRANSFORM"));
			expect(')');
			return new Expression.Extend(start, name, e, assigns);
		case "GROUP":
			e = expression();
			expect(',');
			NameIdentifier rva = NameIdentifier.get(identifier());
			expect('(');
			List<NameIdentifier> grouped = peek() == '(' ? names() : namesUpTo();
			expect(')');
			expect(')');
			return new Expression.Group(start, e, rva, grouped);
		case "__EXPRESSIONINFO":
			return new Expression.ExpressionInfo(start, operands(name, 1).get(0));
		case "EQ":
		case "GT":
		case "GE":
		case "LE":
			o = operands(name, 2);
			return new Expression.Compare(start, name, o.get(0), o.get(1));
		case "AND":
			return new Expression.Logical(start, operands(name, 2));
		case "NOT":
			return new Expression.Logical(start, operands(name, 1));
		case "MATCHES":
			o = operands(name, 2);
			return new Expression.Matches(start, o.get(0), o.get(1));
		case "THE_STRING":
			return new Expression.Convert(start, TypeDeclaration.STRING, operands(name, 1).get(0));
		case "LENGTH":
			return new Expression.Length(start, operands(name, 1).get(0));
		case "MAX":
			return new Expression.Max(start, operands(name, 1).get(0));
		default:
			Catalog.RelvarDef relvar = db.relvar(NameIdentifier.get(name));
			if (relvar == null) {
				pos.setIndex(start);
				throw syntax("unknown operator or relvar " + name);
			}
			try {
				List<Map<NameIdentifier, ValueBuffer>> tuples = reader.readTuples(relvar.heading, true, true);
				expect(')');
				return new Expression.RelvarLiteral(start, relvar, tuples);
			} catch (InvalidValueException x) {
				throw new EngineException(EngineException.SYNTAX, "Syntax error in the tuples of " + name + ": " + x.getMessage());
			}
		}
	}

	/** NAME(text), STRING(text), ..., and NAME(STRING(text)) */
	private Expression selector(int start, String typeName) throws EngineException {
		TypeDeclaration type = typeOf(typeName);
		if (typeName.equals("NAME") && isNameStart(peek())) {
			int valueStart = at();
			if (identifier().equals("STRING") && peek() == '(') {
				pos.setIndex(valueStart);
				Expression e = expression();
				expect(')');
				return new Expression.Convert(start, type, e);
			}
			pos.setIndex(valueStart);
		}
		return literal(start, type, rawValue());
	}

	private static TypeDeclaration typeOf(String typeName) {
		try {
			return TypeDeclaration.scalar(typeName);
		} catch (InvalidValueException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private Expression literal(int start, TypeDeclaration type, String value) throws EngineException {
		try {
			return new Expression.Literal(start, type, new ScalarValueBuffer(type, value));
		} catch (InvalidValueException e) {
			throw new EngineException(EngineException.TYPE_MISMATCH, e.getMessage() + " (at position " + start + ")");
		}
	}

	/** comma-separated operands up to the closing bracket; count -1 for one or more */
	private List<Expression> operands(String operator, int count) throws EngineException {
		List<Expression> operands = new ArrayList<>();
		operands.add(expression());
		while (peek() == ',') {
			expect(',');
			operands.add(expression());
		}
		if (count >= 0 && operands.size() != count) {
			throw syntax(operator + " takes " + count + " operand" + (count > 1 ? "s" : "") + ", not " + operands.size());
		}
		expect(')');
		return operands;
	}

	/** (A,B,...), () or a single name A */
	private List<NameIdentifier> names() throws EngineException {
		if (peek() != '(') {
			return new ArrayList<>(List.of(NameIdentifier.get(identifier())));
		}
		expect('(');
		List<NameIdentifier> names = namesUpTo();
		expect(')');
		return names;
	}

	/** A,B,... up to (not including) a closing bracket */
	private List<NameIdentifier> namesUpTo() throws EngineException {
		List<NameIdentifier> names = new ArrayList<>();
		while (peek() != ')') {
			if (!names.isEmpty()) {
				expect(',');
			}
			names.add(NameIdentifier.get(identifier()));
		}
		return names;
	}

	/**
	 * Attribute assignments A(expr), juxtaposed or comma-separated, optionally in one pair of
	 * brackets.
	 *
	 * @param spec whether these are the items of an update spec, whose values may be raw text
	 * @param items whether an item may be a bare name A (TRANSFORM: keep A)
	 */
	private List<Assign> assigns(boolean spec, boolean items) throws EngineException {
		boolean bracketed = peek() == '(';
		if (bracketed) {
			expect('(');
		}
		List<Assign> assigns = new ArrayList<>();
		do {
			int start = at();
			NameIdentifier name = NameIdentifier.get(identifier());
			if (peek() != '(') {
				if (!items) {
					throw syntax("'(' expected after " + name);
				}
				assigns.add(new Assign(name, new Expression.Ref(start, name), null));
			} else {
				expect('(');
				assigns.add(spec ? specValue(name) : new Assign(name, expression(), null));
				if (!spec) {
					expect(')');
				}
			}
			if (peek() == ',') {
				expect(',');
				if (!isNameStart(peek())) {
					throw syntax("an attribute name expected after ','");
				}
			}
		} while (isNameStart(peek()));
		if (bracketed) {
			expect(')');
		}
		return assigns;
	}

	/**
	 * The value of an update spec item, after its opening bracket, the closing one included: an
	 * expression or, when it is none, raw text read by the attribute's type (escaped, no brackets).
	 */
	private Assign specValue(NameIdentifier name) throws EngineException {
		int start = at();
		if (isNameStart(peek())) {
			try {
				Expression e = expression();
				if (peek() == ')') {
					String rawText = e instanceof Expression.Ref ? text.substring(start, at()).trim() : null;
					expect(')');
					return new Assign(name, e, rawText);
				}
			} catch (EngineException ignored) {
				// not an expression: raw text
			}
			pos.setIndex(start);
		}
		for (int i = start; i < text.length() && text.charAt(i) != ')'; i++) {
			if (text.charAt(i) == '\\') {
				i++;
			} else if (text.charAt(i) == '(') {
				pos.setIndex(i);
				throw syntax("the value of " + name + " is neither an expression nor a value (unescaped '(')");
			}
		}
		return new Assign(name, new Expression.Raw(start, rawValue()), null);
	}
}
