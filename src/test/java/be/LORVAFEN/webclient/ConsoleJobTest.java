/*
 * Exercises the Console by typing commands and queries and turning the rendered results into short
 * strings. One static page field tracks where the browser stands; command and query switch between
 * the command and query presentations only when needed. Before all tests, rows describing relvars
 * R1 and R2, attributes A1 to A3, a length constraint and keys 100 and 101 are added, and each
 * rule test queries them. The tests that write, use relvars of their own: USER, CLIENT, RELVAR,
 * TYPESPACECALCHINT.
 */
package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The Console job: typed commands and queries; then, through the Console's pages, the evaluation
 * rules of the engine that the other screens rest on. Each test writes relvars of its own; the rule
 * tests read the data added at the start.
 */
class ConsoleJobTest {

	/**
	 * Static, so the data added in start serves every test; console gives each test a new browser.
	 */
	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	/** the Console page last shown */
	static Page page;

	@BeforeAll
	static void start() throws Exception {
		page = web.selectServer().follow("Console");
		// Many commands separated by semicolons go in one submit, and null means the whole submit
		// was accepted; key 100 gets two key attributes and key 101 none, which joins counts as 2
		// and 0.
		assertNull(command("ADD RELVARATTRIBUTE,RELVARATTRIBUTE(TUPLE(RELVARNAME(R1)ATTRIBUTENAME(A1))TUPLE(RELVARNAME(R1)ATTRIBUTENAME(A2))"
				+ "TUPLE(RELVARNAME(R2)ATTRIBUTENAME(A1)));ADD ATTRIBUTE,ATTRIBUTE(TUPLE(ATTRIBUTENAME(A1)TYPENAME(NAME))"
				+ "TUPLE(ATTRIBUTENAME(A2)TYPENAME(INT))TUPLE(ATTRIBUTENAME(A3)TYPENAME(STRING)));"
				+ "ADD ATTRIBUTELENGTHCONSTRAINT,ATTRIBUTELENGTHCONSTRAINT(TUPLE(ATTRIBUTENAME(A1)MAXIMUMLENGTH(20)));"
				+ "ADD KEY,KEY(TUPLE(ERRORCODE(100)RELVARNAME(R1))TUPLE(ERRORCODE(101)RELVARNAME(R2)));"
				+ "ADD KEYATTRIBUTE,KEYATTRIBUTE(TUPLE(ERRORCODE(100)ATTRIBUTENAME(A1))TUPLE(ERRORCODE(100)ATTRIBUTENAME(A2)))"));
	}

	@BeforeEach
	void console() throws Exception {
		web.newBrowser();
		// Each test starts on the query presentation, which the Console shows first.
		page = web.selectServer().follow("Console");
	}

	/** runs a command on the command page, which stays; returns the message shown, or null */
	static String command(String text) throws Exception {
		// Switches only when not already on the command presentation; the entered page stays
		// there, so commands in a row need no switch.
		if (!page.presentation().equals("Console_updatecommand")) {
			page = page.action("ToCommand");
		}
		page = page.set("COMMAND", text).enter();
		assertEquals("Console_updatecommand", page.presentation());
		// null when the command was accepted; otherwise the text in which callers look for error
		// numbers.
		return page.message();
	}

	/** runs a query: "heading: row; row..." with the rows sorted, or the error message */
	static String query(String text) throws Exception {
		return query(text, true);
	}

	/**
	 * With sort false the page's own row order is kept, which ordersByTheSuffix needs.
	 */
	static String query(String text, boolean sort) throws Exception {
		if (!page.presentation().equals("Console_query")) {
			page = page.action("ToQuery");
		}
		page = page.set("QUERY", text).enter();
		assertEquals("Console_query", page.presentation());
		// An error stays on the query presentation with a message, which is returned in place of
		// rows.
		if (page.isError()) {
			return page.message();
		}
		List<Map<String, String>> rows = page.list("QUERYRESULT");
		List<String> values = new ArrayList<>();
		// Cells are joined by commas in the map's key order, the same order used for the heading.
		rows.forEach(r -> values.add(String.join(",", r.values())));
		if (sort) {
			Collections.sort(values);
		}
		// No rows give "" with no heading; rows {A1,NAME} and {A2,INT} under
		// ATTRIBUTENAME,TYPENAME give "ATTRIBUTENAME,TYPENAME: A1,NAME; A2,INT".
		return rows.isEmpty() ? "" : String.join(",", rows.get(0).keySet()) + ": " + String.join("; ", values);
	}

	/** the start of the message of a request the engine refused with that error number */
	static String refused(int number) {
		// Keeps the localized text up to its {0} placeholder and appends the number, so callers
		// compare only the start of the message.
		String text = I18N.getString(Locale.ENGLISH, "DBLorvaFenRuntimeException.Text");
		return text.substring(0, text.indexOf("{0}")) + number;
	}

	@Test
	void runsTypedCommandsAndQueries() throws Exception {
		assertEquals("Console_query", page.presentation());
		page = page.action("ToCommand");
		String add = "ADD CLIENT,CLIENT(TUPLE(CLIENTID(C1)TRUSTAUTHENTICATION(true))TUPLE(CLIENTID(C2)TRUSTAUTHENTICATION(false)))";
		assertNull(command(add));
		// The command field still holds the text just entered.
		assertEquals(add, page.value("COMMAND"));
		// Keyword and relvar name in lower case, with blanks around the comma, are accepted.
		assertNull(command("add clientcertificate , CLIENTCERTIFICATE(TUPLE(CLIENTID(C1)ALGORITHM(SHA1WITHRSA)CERTIFICATE(0A1B)))"));
		page = page.action("ToQuery");
		assertEquals("Console_query", page.presentation());
		assertEquals("CLIENTID,TRUSTAUTHENTICATION: C1,true; C2,false", query("CLIENT"));
		assertEquals("CLIENTID,TRUSTAUTHENTICATION: C2,false", query("RESTRICT(CLIENT,EQ(CLIENTID,NAME(C2)))"));
		// The page shows localhost and the two ports the harness started.
		assertEquals("localhost " + web.serverPort() + " " + web.monitorPort(), page.value("SERVER") + " " + page.value("PORT") + " " + page.value("MONITORPORT"));
		assertEquals("CLIENTID,TRUSTAUTHENTICATION,ALGORITHM: C1,true,SHA1WITHRSA",
				query("PROJECT(JOIN(CLIENT,CLIENTCERTIFICATE),(CLIENTID,TRUSTAUTHENTICATION,ALGORITHM))"));
		// The table's header cells follow the projection's attribute order.
		assertTrue(page.html().contains("<th>CLIENTID</th><th>TRUSTAUTHENTICATION</th><th>ALGORITHM</th>"), page.html());
		assertEquals("Console_updatecommand", page.action("ToCommand").presentation());
	}

	@Test
	void showsKeyViolationsAndRefusals() throws Exception {
		assertNull(command("ADD USER,USER(TUPLE(USERID(U1)))"));
		// u1 equals U1 regardless of case, so the whole ADD fails and U2 is not added either, as
		// the next query shows.
		String violation = command("ADD USER,USER(TUPLE(USERID(U2))TUPLE(USERID(u1)))");
		assertTrue(violation.contains("201806116/9003"), violation);
		assertEquals("USERID: U1", query("USER"));
		// Each faulty command is refused with a message; the query after them shows that none of
		// them wrote.
		assertTrue(command("ADD USER,RESTRICT(USER)").contains("1497858657/1"));
		assertTrue(command("INSERT USER,USER(TUPLE(USERID(U3)))").contains("INSERT"));
		assertTrue(command("ADD NOSUCH,NOSUCH(TUPLE(A(1)))").contains("1497858657/"));
		assertEquals("USERID: U1", query("USER"));
		// An unknown relvar, a missing bracket and a comparison of a NAME attribute with an INT
		// each get their own number after the common prefix.
		assertTrue(query("NOSUCH").startsWith(refused(2)), page.message());
		assertTrue(query("RESTRICT(USER,EQ(USERID,NAME(U1))").startsWith(refused(1)), page.message());
		assertTrue(query("RESTRICT(USER,EQ(USERID,INT(1)))").startsWith(refused(3)), page.message());
	}

	@Test
	void restrictsProjectsRenamesExtendsTransforms() throws Exception {
		// NAME(int) matches INT: names compare regardless of case.
		assertEquals("ATTRIBUTENAME,TYPENAME: A2,INT", query("RESTRICT(ATTRIBUTE,EQ(TYPENAME,NAME(int)))"));
		assertEquals("RELVARNAME: R1; R2", query("PROJECT(RELVARATTRIBUTE,RELVARNAME)"));
		assertEquals("A,T: A1,NAME; A2,INT; A3,STRING", query("RENAME(ATTRIBUTE,(ATTRIBUTENAME,A,TYPENAME,T))"));
		// LENGTH(ATTRIBUTE) counts the three ATTRIBUTE tuples, so N is 3 in the single extended
		// row.
		assertEquals("ATTRIBUTENAME,MAXIMUMLENGTH,N,S: A1,20,3,x", query("EXTEND(ATTRIBUTELENGTHCONSTRAINT,(N(LENGTH(ATTRIBUTE))S(STRING(x))))"));
		// TRANSFORM keeps ATTRIBUTENAME, makes T from TYPENAME and adds the constant K.
		assertEquals("ATTRIBUTENAME,T,K: A1,NAME,-1; A2,INT,-1; A3,STRING,-1", query("TRANSFORM(ATTRIBUTE,(ATTRIBUTENAME,T(TYPENAME),K(INT(-1))))"));
	}

	@Test
	void joins() throws Exception {
		// Only A1 has a length constraint, so A2 and A3 fall out of the natural join.
		assertEquals("RELVARNAME,ATTRIBUTENAME,TYPENAME,MAXIMUMLENGTH: R1,A1,NAME,20; R2,A1,NAME,20",
				query("JOIN(RELVARATTRIBUTE,ATTRIBUTE,ATTRIBUTELENGTHCONSTRAINT)"));
		// Tuples without a match take the MAXIMUMLENGTH of -1 given as third argument.
		assertEquals("ATTRIBUTENAME,TYPENAME,MAXIMUMLENGTH: A1,NAME,20; A2,INT,-1; A3,STRING,-1",
				query("LEFTJOIN(ATTRIBUTE,ATTRIBUTELENGTHCONSTRAINT,(MAXIMUMLENGTH(INT(-1))))"));
		// Key 101 has no key attributes, so the left join gives it the empty ATTRS relation of the
		// default, length 0; key 100 groups A1 and A2, length 2.
		assertEquals("ERRORCODE,N: 100,2; 101,0", query("PROJECT(EXTEND(LEFTJOIN(KEY,GROUP(KEYATTRIBUTE,ATTRS(ATTRIBUTENAME)),"
				+ "ATTRS(RELATION(HEADING(ATTRIBUTENAME(NAME))BODY()))),N(LENGTH(ATTRS))),(ERRORCODE,N))"));
		// SEMIJOIN keeps the attributes some relvar uses, A1 and A2; SEMIMINUS keeps the rest, A3.
		assertEquals("ATTRIBUTENAME,TYPENAME: A1,NAME; A2,INT", query("SEMIJOIN(ATTRIBUTE,RELVARATTRIBUTE)"));
		assertEquals("ATTRIBUTENAME,TYPENAME: A3,STRING", query("SEMIMINUS(ATTRIBUTE,RELVARATTRIBUTE)"));
	}

	@Test
	void setOperators() throws Exception {
		// The literal holds a1, equal to A1 regardless of case, and A4, which is in no relvar.
		String names = "PROJECT(ATTRIBUTE,ATTRIBUTENAME)", literal = "RELATION(HEADING(ATTRIBUTENAME(NAME))BODY(TUPLE(ATTRIBUTENAME(NAME(a1)))"
				+ "TUPLE(ATTRIBUTENAME(NAME(A4)))))";
		// The union of three relations keeps A1 once.
		assertEquals("ATTRIBUTENAME: A1; A2; A3; A4", query("UNION(" + names + ",PROJECT(RELVARATTRIBUTE,ATTRIBUTENAME)," + literal + ")"));
		assertEquals("ATTRIBUTENAME: A3", query("MINUS(" + names + ",PROJECT(RELVARATTRIBUTE,ATTRIBUTENAME))"));
		// XMINUS keeps names found on one side only: A2 and A3 from the left, A4 from the literal;
		// A1 is on both.
		assertEquals("ATTRIBUTENAME: A2; A3; A4", query("XMINUS(" + names + "," + literal + ")"));
		// ATTRIBUTE and KEY have different headings, so the union is refused.
		assertTrue(query("UNION(ATTRIBUTE,KEY)").startsWith(refused(3)), page.message());
	}

	@Test
	void groupsUngroupsAggregates() throws Exception {
		// A relation-valued cell shows its ATTRIBUTENAME values joined by blanks.
		assertEquals("RELVARNAME,ATTRS: R1,A1 A2; R2,A1", query("GROUP(RELVARATTRIBUTE,ATTRS(ATTRIBUTENAME))"));
		assertEquals("RELVARNAME,ATTRIBUTENAME: R1,A1; R1,A2; R2,A1", query("UNGROUP(GROUP(RELVARATTRIBUTE,ATTRS(ATTRIBUTENAME)),(ATTRS))"));
		assertEquals("M: 101", query("AGGREGATE(KEY,M(MAX(ERRORCODE)))"));
		// R1 has no RECORDATTRIBUTE rows; the maximum over none is only checked to be an integer
		// of at most zero, read from after "MAXORD: ", eight characters.
		String none = query("AGGREGATE (RESTRICT(RECORDATTRIBUTE,EQ(RELVARNAME,NAME(R1))),MAXORD(MAX(ORDINAL)))");
		assertTrue(none.matches("MAXORD: -?\\d+") && Integer.parseInt(none.substring(8)) <= 0, none);
	}

	@Test
	void scalarOperatorsAndSelectors() throws Exception {
		// Above 99 and not at least 101 leaves only key 100.
		assertEquals("ERRORCODE,RELVARNAME: 100,R1", query("RESTRICT(KEY,AND(GT(ERRORCODE,LONG(99)),NOT(GE(ERRORCODE,LONG(101)))))"));
		assertEquals("ERRORCODE,RELVARNAME: 101,R2", query("RESTRICT(KEY,AND(LE(ERRORCODE,LONG(101)),GT(ERRORCODE,LONG(100))))"));
		// ? takes one character and * any run: S?RI* matches STRING with ? as T and * as NG.
		assertEquals("ATTRIBUTENAME,TYPENAME: A3,STRING", query("RESTRICT(ATTRIBUTE,MATCHES(THE_STRING(TYPENAME),STRING(S?RI*)))"));
		// Lower-case s* matches nothing, so string matching keeps case, unlike name comparison.
		assertEquals("", query("RESTRICT(ATTRIBUTE,MATCHES(THE_STRING(TYPENAME),STRING(s*)))"));
		// Key 101 has no KEYATTRIBUTE rows and so no group; key 100 stays because a2 joins its A2,
		// giving a length above 0.
		assertEquals("ERRORCODE,ATTRS: 100,A1 A2", query("RESTRICT(GROUP(KEYATTRIBUTE,ATTRS(ATTRIBUTENAME)),GT(LENGTH(JOIN(ATTRS,"
				+ "RELATION(HEADING(ATTRIBUTENAME(NAME))BODY(TUPLE(ATTRIBUTENAME(NAME(a2))))))),INT(0)))"));
		// How each selector shows: FLOAT(-1) as -1.0, the file name with its escaped brackets
		// resolved, FIRSTINT() as the smallest int.
		assertEquals("ERRORCODE,N,F,B,FN,I: 100,xy,-1.0,true,f(1),-2147483648", query("EXTEND(PROJECT(RESTRICT(KEY,EQ(ERRORCODE,LONG(100))),"
				+ "ERRORCODE),(N(NAME(STRING(xy)))F(FLOAT(-1))B(BOOLEAN(true))FN(FILENAME(f\\(1\\)))I(FIRSTINT())))"));
	}

	@Test
	void literalsEscapesNamesAndBlanks() throws Exception {
		assertNull(command("ADD RELVAR,RELVAR(TUPLE(RELVARNAME(L1)RELVARPREDICATE(a\\(b\\)\\\\c)))"));
		// Blanks and a newline between tokens are ignored; the stored predicate is a(b)\c, each
		// backslash escape giving one character.
		assertEquals("RELVARNAME,RELVARPREDICATE: L1,a(b)\\c", query(" RESTRICT ( RELVAR ,\n EQ( RELVARNAME , NAME(l1) ) ) "));
		// EQ finds NAME(q) equal to NAME(Q), yet the row still shows q as given.
		assertEquals("S,N: x(1),q", query("RESTRICT(RELATION(HEADING(S(STRING)N(NAME))BODY(TUPLE(S(STRING(x\\(1\\)))N(NAME(q))))),EQ(N,NAME(Q)))"));
		// A relvar name applied to tuples selects a relation; r1 matches R1 regardless of case.
		assertEquals("RELVARNAME,ATTRIBUTENAME: R1,A1; R1,A2", query("SEMIJOIN(RELVARATTRIBUTE,RELVARATTRIBUTE(TUPLE(RELVARNAME(r1))))"));
	}

	@Test
	void ordersByTheSuffix() throws Exception {
		// The trailing (N) orders rows by N as a number: 9, 10, 100, not the text order 10, 100,
		// 9.
		assertEquals("N: 9; 10; 100", query("RELATION(HEADING(N(INT))BODY(TUPLE(N(INT(10)))TUPLE(N(INT(100)))TUPLE(N(INT(9))))),(N)", false));
		// Ordered by TYPENAME: INT, NAME, STRING.
		assertEquals("ATTRIBUTENAME,TYPENAME: A2,INT; A1,NAME; A3,STRING", query("ATTRIBUTE,(TYPENAME)", false));
	}

	@Test
	void updatesAndMultipleAssignmentsHoldAsAWhole() throws Exception {
		String hint = "TYPESPACECALCHINT";
		assertNull(command("ADD " + hint + "," + hint + "(TUPLE(TYPENAME(T1)TYPESIZEHINT(8))TUPLE(TYPENAME(T2)TYPESIZEHINT(4)))"));
		// The relation of key tuples picks T1, whose TYPESIZEHINT becomes 16.
		assertNull(command("UPDATE " + hint + "," + hint + "(TUPLE(TYPENAME(t1))),TYPESIZEHINT(16)"));
		// T2 is renamed T3 and keeps its hint of 4.
		assertNull(command("UPDATE " + hint + ",RESTRICT(" + hint + ",EQ(TYPENAME,NAME(T2))),(TYPENAME(NAME(T3)))"));
		// Unasserting a tuple that is not there is accepted and changes nothing.
		assertNull(command("UNASSERT " + hint + "," + hint + "(TUPLE(TYPENAME(T9)TYPESIZEHINT(1)))"));
		assertEquals("TYPENAME,TYPESIZEHINT: T1,16; T3,4", query(hint));
		// Both updates read the state before the submit, so they swap names: the old T1 with 16
		// becomes T3 and the old T3 with 4 becomes T1, with no clash in between.
		assertNull(command("UPDATE " + hint + "," + hint + "(TUPLE(TYPENAME(T1))),TYPENAME(NAME(T3));UPDATE " + hint + "," + hint
				+ "(TUPLE(TYPENAME(T3))),TYPENAME(NAME(T1))"));
		String add = "ADD " + hint + "," + hint + "(TUPLE(TYPENAME(T5)TYPESIZEHINT(1)));";
		// The DELETE of a missing tuple fails, and the ADD of T5 in the same submit fails with it.
		assertTrue(command(add + "DELETE " + hint + "," + hint + "(TUPLE(TYPENAME(T9)TYPESIZEHINT(1)))").contains("1497858657/4"));
		// t3 clashes with the existing T3 regardless of case, so again T5 is not added; the final
		// query shows the swapped state unchanged.
		assertTrue(command(add + "UPDATE " + hint + "," + hint + "(TUPLE(TYPENAME(T1))),TYPENAME(NAME(t3))").contains("201806116/9025"));
		assertEquals("TYPENAME,TYPESIZEHINT: T1,4; T3,16", query(hint));
	}
}
