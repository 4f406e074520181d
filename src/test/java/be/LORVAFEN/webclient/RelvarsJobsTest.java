/*
 * Exercises the web client's functions for attribute definitions, relvars, relvar headings, keys
 * and virtual relvars against the harness's server. Each step starts a function from the menu with
 * run, fills its form and checks the page it ends on; it then often queries catalog relvars on the
 * Console to see what was stored or removed. Helpers create attributes, relvars with their
 * headings and keys through the same pages, and done asserts that a function ended back on the
 * menu without error. All tests share one server and catalog, so each test uses its own relvar,
 * attribute and error-code names.
 */
package be.LORVAFEN.webclient;

import static be.LORVAFEN.webclient.Page.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of relvars, relvar headings, attribute definitions, keys and virtual relvars, through
 * the pages from the menu; rows that other jobs own are added on the Console's command page.
 */
class RelvarsJobsTest {

	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	/**
	 * Runs once, before any test; its rows stay in the shared catalog for all of them.
	 */
	@BeforeAll
	static void start() throws Exception {
		// The stand-in's JAVABACKEDTYPE starts empty: the overview joins with it, so the types used come first.
		web.selectServer().command("ADD JAVABACKEDTYPE,JAVABACKEDTYPE(TUPLE(TYPENAME(NAME))TUPLE(TYPENAME(STRING)))");
	}

	/** starts the function from the menu */
	private static Page run(String function) throws Exception {
		// Selects the server anew on each call, so a function always starts from the menu,
		// whatever page the last step ended on.
		return web.selectServer().follow(function);
	}

	/** a page that ended its function: the menu, without an error */
	private static void done(Page page) {
		// The page's message is the assertion text, so a failure shows why the page did not return
		// to the menu.
		assertEquals("MainServerMenu", page.presentation(), page.message());
		assertFalse(page.isError(), page.message());
	}

	/** the sorted texts of a column of the rows */
	private static List<String> column(List<Map<String, String>> rows, String column) {
		// Sorted so that assertions don't depend on the order the list shows; a row without the
		// column gives null, on which the sort throws.
		return rows.stream().map(r -> r.get(column)).sorted().collect(Collectors.toList());
	}

	/** the query of the tuples of a catalog relvar about a relvar, or with an error code */
	private static String of(String relvar, String name) {
		// An all-digit name is taken as an error code: of("KEY", "72001") gives
		// RESTRICT(KEY,EQ(ERRORCODE,LONG(72001))), while of("RELVAR", "ITEMS") gives
		// RESTRICT(RELVAR,EQ(RELVARNAME,NAME(ITEMS))).
		return "RESTRICT(" + relvar + (name.matches("\\d+") ? ",EQ(ERRORCODE,LONG(" : ",EQ(RELVARNAME,NAME(") + name + ")))";
	}

	private static String text(String key, String... parameters) {
		// Fills the parameters into the English text, as the page shows it.
		return I18N.getInstance().getMessage(Locale.ENGLISH, key, parameters);
	}

	private static void createRelvar(String name, String attributes) throws Exception {
		// The relvar is created first, with a predicate; its heading then gets all the
		// comma-separated attribute names in one entry.
		done(run("RelvarsCreate").set("RELVARNAME", name).set("RELVARPREDICATE", "A tuple of " + name).enter());
		done(run("RelvarAttributesCreate").set("RELVARNAME", name).set("ATTRIBUTENAME", attributes).enter());
	}

	private static void createAttribute(String name, String type, String length) throws Exception {
		// An empty length is entered as it is, for an attribute without a length constraint.
		done(run("AttributesCreate").set("ATTRIBUTENAME", name).set("TYPENAME", type).set("MAXIMUMLENGTH", length).enter());
	}

	private static void createKey(String relvar, String errorCode, String attributes) throws Exception {
		done(run("KeysCreate").set("RELVARNAME", relvar).set("ERRORCODE", errorCode).set("ATTRIBUTENAMES", attributes).enter());
	}

	@Test
	void managesAttributeDefinitions() throws Exception {
		// CODES is a RELATION attribute whose heading is made of CODE and COMMENT, so both are
		// created first.
		createAttribute("CODE", "STRING", "20");
		createAttribute("COMMENT", "STRING", "200");
		done(run("AttributesCreate").set("ATTRIBUTENAME", "CODES").set("TYPENAME", "RELATION").set("HEADINGATTRS", "CODE,COMMENT").enter());

		// CO* matches CODE, COMMENT and CODES; type STRING drops CODES, and at most 100 drops
		// COMMENT (200), which leaves CODE alone.
		Page overview = run("AttributesOverview").set("NAMEPATTERN", "CO*").set("TYPENAME", "STRING").set("LENGTHCONSTRAINTATMOST", "100").enter();
		assertEquals(List.of(Map.of("ATTRIBUTENAME", "CODE", "TYPENAME", "STRING", "MAXIMUMLENGTH", "20", "TYPESMANAGEFUNCTION", "JavaBackedTypes")),
				overview.list("ATTRIBUTELIST"));
		// With the type and upper bound cleared and at least 50 asked, only COMMENT (200) is left:
		// CODE is 20 and CODES has no length.
		overview = overview.set("TYPENAME", "").set("LENGTHCONSTRAINTATLEAST", "50").set("LENGTHCONSTRAINTATMOST", "").enter();
		assertEquals(List.of("COMMENT"), column(overview.list("ATTRIBUTELIST"), "ATTRIBUTENAME"));

		Page codes = run("AttributesManage").set("ATTRIBUTENAME", "CODES").enter();
		assertEquals("RELATION", codes.value("TYPENAME"));
		assertEquals(List.of("CODE", "COMMENT"), column(codes.list("HEADINGATTRIBUTESLIST"), "ATTRIBUTENAMEINHEADING"));
		Page code = run("AttributesManage").set("ATTRIBUTENAME", "CODE").enter();
		assertEquals("20", code.value("MAXIMUMLENGTH"));
		// CODE's type and length are changed in place, and the page after shows both new values.
		code = code.set("TYPENAME", "NAME").set("MAXIMUMLENGTH", "30").enter();
		ok(code);
		assertEquals("NAME 30", code.value("TYPENAME") + " " + code.value("MAXIMUMLENGTH"));

		// The first Enter shows the confirmation, the second deletes.
		done(run("AttributesDelete").set("ATTRIBUTENAME", "COMMENT").enter().enter());
		createRelvar("CODEBOOK", "CODE");
		// CODE is still in CODEBOOK's heading, so the confirmation warns about it; entering again
		// deletes it all the same, leaving only CODES among the CO* names.
		Page confirm = run("AttributesDelete").set("ATTRIBUTENAME", "CODE").enter();
		assertEquals(text("AttributesDelete.StillInRelvar", "CODEBOOK"), confirm.message());
		done(confirm.enter());
		assertEquals(List.of("CODES"), column(web.selectServer().query("RESTRICT(ATTRIBUTE,MATCHES(THE_STRING(ATTRIBUTENAME),STRING(CO*)))"), "ATTRIBUTENAME"));
		// The delete also removed CODE's length constraint row.
		assertEquals(List.of(), web.selectServer().query("RESTRICT(ATTRIBUTELENGTHCONSTRAINT,EQ(ATTRIBUTENAME,NAME(CODE)))"));
		// A name with a closing parenthesis, which the overview's pattern must match as a plain
		// character.
		createAttribute("ODD)CODE", "STRING", "20");
		assertEquals(List.of("ODD)CODE"), column(run("AttributesOverview").set("NAMEPATTERN", "ODD)*").enter().list("ATTRIBUTELIST"), "ATTRIBUTENAME"));
	}

	@Test
	void managesRelvars() throws Exception {
		// ORDERID gets no length constraint, which the dossier later shows as -1.
		createAttribute("ORDERID", "LONG", "");
		createAttribute("CUSTOMER", "NAME", "40");
		createRelvar("ORDERS", "ORDERID,CUSTOMER");
		createRelvar("ORDERLINES", "ORDERID");
		createKey("ORDERS", "71001", "ORDERID");
		// Rows of other jobs for ORDERS, so every list of the dossier has content: a tuple
		// constraint with its message, statistics, a record type with one attribute and a
		// triggered action. The parentheses inside SP_EXPRESSION are escaped with backslashes
		// within the command.
		web.selectServer().command("ADD TUPLECONSTRAINT,TUPLECONSTRAINT(TUPLE(RELVARNAME(ORDERS)ERRORCODE(71002)SP_EXPRESSION(GT\\(ORDERID,LONG\\(0\\)\\))));"
				+ "ADD CONSTRAINTMESSAGETEXT,CONSTRAINTMESSAGETEXT(TUPLE(ERRORCODE(71002)CONSTRAINTMESSAGETEXT(Ids are positive)));"
				+ "ADD RELVARCARDINALITY,RELVARCARDINALITY(TUPLE(RELVARNAME(ORDERS)CARDINALITY(2)));"
				+ "ADD ATTRIBUTEVALUEDISTRIBUTION,ATTRIBUTEVALUEDISTRIBUTION(TUPLE(RELVARNAME(ORDERS)ATTRIBUTENAME(CUSTOMER)VALUECOUNT(2)FREQUENCY(1.0)STDDEV(0.5)));"
				+ "ADD RECORDTYPE,RECORDTYPE(TUPLE(RELVARNAME(ORDERS)RECORDTYPENAME(MAIN)FILENAME(F1)STORAGESPACEID(1)MAXIMUMLENGTH(100)));"
				+ "ADD RECORDATTRIBUTE,RECORDATTRIBUTE(TUPLE(RELVARNAME(ORDERS)RECORDTYPENAME(MAIN)ORDINAL(10)ATTRIBUTENAME(ORDERID)));"
				+ "ADD TRIGGEREDDATAACTION,TRIGGEREDDATAACTION(TUPLE(DATAACTIONNAME(CASCADE)RELVARNAME(ORDERS)OPERATIONTYPE(1)"
				+ "TARGETRELVARNAME(ORDERLINES)TRIGGEREDOPERATIONTYPE(1)ISDISTINCT(false)BYPASSASSGCONSTRAINTS(false)SP_EXPRESSION(ORDERLINES)))");

		Page overview = run("RelvarsOverview").set("NAMEPATTERN", "ORDER*").enter();
		assertEquals(List.of("ORDERLINES", "ORDERS"), column(overview.list("RELVARLIST"), "RELVARNAME"));
		// *LINES matches only by the name's end, leaving ORDERLINES.
		assertEquals(List.of("ORDERLINES"), column(overview.set("NAMEPATTERN", "*LINES").enter().list("RELVARLIST"), "RELVARNAME"));

		// One real tuple, yet CARDINALITY still reads 2, the value of the statistics row added
		// above.
		web.selectServer().command("ADD ORDERS,ORDERS(TUPLE(ORDERID(7)CUSTOMER(Ann)))");
		Page dossier = run("RelvarsManage").set("RELVARNAME", "ORDERS").enter();
		assertEquals("2", dossier.value("CARDINALITY"), dossier.message());
		assertEquals(List.of("-1", "40"), column(dossier.list("ATTRIBUTELIST"), "MAXIMUMLENGTH"));
		// CUSTOMER's VALUECOUNT comes from its distribution row (2); ORDERID has none and shows
		// -1.
		assertEquals(List.of("-1", "2"), column(dossier.list("ATTRIBUTELIST"), "VALUECOUNT"));
		assertEquals(List.of(Map.of("ERRORCODE", "71001", "KEYATTRIBUTES", "ORDERID")), dossier.list("KEYLIST"));
		assertEquals(List.of(Map.of("ERRORCODE", "71002", "SP_EXPRESSION", "GT(ORDERID,LONG(0))")), dossier.list("CONSTRAINTLIST"));
		// The record-attributes cell holds its nested rows' texts joined by blanks, here only
		// ORDERID.
		assertEquals("MAIN ORDERID", dossier.list("RECORDTYPELIST").get(0).get("RECORDTYPENAME") + " " + dossier.list("RECORDTYPELIST").get(0).get("RECORDATTRIBUTES"));
		assertEquals(List.of("CASCADE"), column(dossier.list("TRIGGEREDACTIONSLIST"), "DATAACTIONNAME"));

		// Renaming from the dossier moves the attributes, key and constraint along, and the tuple
		// is found under the new name.
		Page renamed = dossier.set("RELVARNAME", "PURCHASES").enter();
		ok(renamed);
		assertEquals(List.of("CUSTOMER", "ORDERID"), column(renamed.list("ATTRIBUTELIST"), "ATTRIBUTENAME"));
		assertEquals(List.of(Map.of("ERRORCODE", "71001", "KEYATTRIBUTES", "ORDERID")), renamed.list("KEYLIST"));
		assertEquals(List.of("71002"), column(renamed.list("CONSTRAINTLIST"), "ERRORCODE"));
		ok(renamed.set("RELVARPREDICATE", "Purchase ORDERID").enter());
		assertEquals(List.of(Map.of("RELVARNAME", "PURCHASES", "RELVARPREDICATE", "Purchase ORDERID")), web.selectServer().query(of("RELVAR", "PURCHASES")));
		assertEquals(List.of(Map.of("ORDERID", "7", "CUSTOMER", "Ann")), web.selectServer().query("PURCHASES"));

		// Deleting the relvar removes its catalog rows keyed by name, along with the key
		// attributes and message text stored under its error codes.
		done(run("RelvarsDelete").set("RELVARNAME", "PURCHASES").enter().enter());
		for (String relvar : List.of("RELVAR", "KEY", "TUPLECONSTRAINT", "RELVARATTRIBUTE")) {
			assertEquals(List.of(), web.selectServer().query(of(relvar, "PURCHASES")), relvar);
		}
		assertEquals(List.of(), web.selectServer().query(of("KEYATTRIBUTE", "71001")));
		assertEquals(List.of(), web.selectServer().query(of("CONSTRAINTMESSAGETEXT", "71002")));
		// Recreated under the same name, PURCHASES is empty: the old tuple went with the delete.
		createRelvar("PURCHASES", "ORDERID,CUSTOMER");
		assertEquals(List.of(), web.selectServer().query("PURCHASES"));
		assertEquals(List.of("ORDERLINES"), column(run("RelvarsOverview").set("NAMEPATTERN", "ORDER*").enter().list("RELVARLIST"), "RELVARNAME"));
	}

	@Test
	void managesRelvarHeadings() throws Exception {
		createRelvar("ITEMS", "ITEMID,PRICE");
		assertEquals(List.of("ITEMID", "PRICE"), column(web.selectServer().query(of("RELVARATTRIBUTE", "ITEMS")), "ATTRIBUTENAME"));
		// A record type MAIN for ITEMS, which makes a new heading attribute go through the record
		// attribute details.
		web.selectServer().command("ADD RECORDTYPE,RECORDTYPE(TUPLE(RELVARNAME(ITEMS)RECORDTYPENAME(MAIN)FILENAME(F1)STORAGESPACEID(1)MAXIMUMLENGTH(100)))");

		// Two attributes at once are refused for a relvar with a record type.
		Page two = run("RelvarAttributesCreate").set("RELVARNAME", "ITEMS").set("ATTRIBUTENAME", "WEIGHT,COLOUR").enter();
		assertEquals(text("CannotCreateMultipleRecordAttributesException.Text"), two.message());
		// One name with a trailing comma is accepted and leads to the record attribute details
		// page.
		Page details = two.set("ATTRIBUTENAME", "WEIGHT,").enter();
		assertEquals("RecordAttributeDetailsCreate", details.presentation(), details.message());
		// WEIGHT is placed in MAIN with default 0; it gets ordinal 10, and
		// NEWATTRIBUTEDEFAULTVALUE is left empty afterwards.
		done(details.set("RECORDTYPENAME", "MAIN").set("DEFAULTVALUE", "0").enter());
		assertEquals(List.of("ITEMID", "PRICE", "WEIGHT"), column(web.selectServer().query(of("RELVARATTRIBUTE", "ITEMS")), "ATTRIBUTENAME"));
		assertEquals(List.of(Map.of("RELVARNAME", "ITEMS", "RECORDTYPENAME", "MAIN", "ORDINAL", "10", "ATTRIBUTENAME", "WEIGHT")), web.selectServer().query(of("RECORDATTRIBUTE", "ITEMS")));
		assertEquals(List.of(), web.selectServer().query("NEWATTRIBUTEDEFAULTVALUE"));

		// Deleting WEIGHT from the heading also removes its record attribute.
		done(run("RelvarAttributesDelete").set("RELVARNAME", "ITEMS").set("ATTRIBUTENAME", "WEIGHT").enter().enter());
		assertEquals(List.of("ITEMID", "PRICE"), column(web.selectServer().query(of("RELVARATTRIBUTE", "ITEMS")), "ATTRIBUTENAME"));
		assertEquals(List.of(), web.selectServer().query(of("RECORDATTRIBUTE", "ITEMS")));
	}

	@Test
	void managesKeys() throws Exception {
		createRelvar("STOCK", "SITE,PART,QTY");
		createKey("STOCK", "72001", "SITE,PART");
		Page key = run("KeysManage").set("RELVARNAME", "STOCK").set("ERRORCODE", "72001").enter();
		assertEquals(List.of("PART", "SITE"), column(key.list("ATTRIBUTELIST"), "ATTRIBUTENAME"));
		// Changing the error code from 72001 to 72002 keeps the key's attributes, which are now
		// stored under the new code and no longer under the old one.
		assertEquals(List.of("PART", "SITE"), column(ok(key.set("ERRORCODE", "72002").enter()).list("ATTRIBUTELIST"), "ATTRIBUTENAME"));
		assertEquals(List.of("PART", "SITE"), column(web.selectServer().query(of("KEYATTRIBUTE", "72002")), "ATTRIBUTENAME"));
		assertEquals(List.of(), web.selectServer().query(of("KEYATTRIBUTE", "72001")));

		// Opened by URL with the error code as a parameter, the page lists only the STOCK
		// attribute not yet in the key.
		assertEquals(List.of("QTY"), column(web.open("KeyAttributesCreate.wfn?ERRORCODE=72002").list("ATTRIBUTELIST"), "ATTRIBUTENAME"));
		done(run("KeyAttributesCreate").set("ERRORCODE", "72002").set("ATTRIBUTENAME", "QTY").enter());
		done(run("KeyAttributesDelete").set("ERRORCODE", "72002").set("ATTRIBUTENAME", "SITE").enter().enter());
		Page confirm = run("KeysDelete").set("RELVARNAME", "STOCK").set("ERRORCODE", "72002").enter();
		// After QTY is added and SITE removed, the key is PART and QTY, as the delete confirmation
		// shows.
		assertEquals(List.of("PART", "QTY"), column(confirm.list("ATTRIBUTELIST"), "ATTRIBUTENAME"));
		done(confirm.enter());
		assertEquals(List.of(), web.selectServer().query(of("KEY", "STOCK")));
		assertEquals(List.of(), web.selectServer().query(of("KEYATTRIBUTE", "72002")));
	}

	@Test
	void managesVirtualRelvars() throws Exception {
		// KEYEDPREDICATES is built on KEYEDRELVARS, so it refers to KEY only indirectly.
		done(run("VirtualRelvarsCreate").set("RELVARNAME", "KEYEDRELVARS").set("SP_EXPRESSION", "PROJECT(KEY,(RELVARNAME))").enter());
		done(run("VirtualRelvarsCreate").set("RELVARNAME", "KEYEDPREDICATES").set("SP_EXPRESSION", "JOIN(KEYEDRELVARS,RELVAR)").enter());
		// An expression over an unknown relvar is refused.
		assertTrue(run("VirtualRelvarsCreate").set("RELVARNAME", "KEYEDWRONG").set("SP_EXPRESSION", "PROJECT(NOSUCHRELVAR,(A))").enter().isError());
		Page overview = run("VirtualRelvarsOverview").set("NAMEPATTERN", "KEYED*").enter();
		assertEquals(List.of("KEYEDPREDICATES", "KEYEDRELVARS"), column(overview.list("RELVARLIST"), "RELVARNAME"));
		// Filtering by the referenced relvar KEY finds only the direct reference until indirect
		// references are included.
		overview = overview.set("NAMEPATTERN", "").set("REFERENCEDRELVARNAME", "KEY").enter();
		assertEquals(List.of("KEYEDRELVARS"), column(overview.list("RELVARLIST"), "RELVARNAME"));
		overview = overview.set("INCLUDEINDIRECTREFERENCES", "true").enter();
		assertEquals(List.of("KEYEDPREDICATES", "KEYEDRELVARS"), column(overview.list("RELVARLIST"), "RELVARNAME"));

		Page details = run("VirtualRelvarsManage").set("RELVARNAME", "KEYEDPREDICATES").enter();
		assertEquals("JOIN(KEYEDRELVARS,RELVAR)", details.value("SP_EXPRESSION"), details.message());
		// The join's heading: RELVARNAME from KEYEDRELVARS and RELVARPREDICATE from RELVAR, with
		// RELVARNAME inferred as the key.
		assertEquals(List.of(Map.of("ATTRIBUTENAME", "RELVARNAME", "TYPENAME", "NAME"), Map.of("ATTRIBUTENAME", "RELVARPREDICATE", "TYPENAME", "STRING")),
				details.list("ATTRIBUTELIST"));
		assertEquals(List.of(Map.of("KEYATTRIBUTES", "RELVARNAME")), details.list("INFERREDKEYLIST"));
		// Renamed and redefined in one step, after which the heading is worked out again from the
		// new expression.
		details = details.set("RELVARNAME", "KEYEDNAMES").set("SP_EXPRESSION", "PROJECT(RELVAR,(RELVARPREDICATE))").enter();
		assertEquals("PROJECT(RELVAR,(RELVARPREDICATE))", details.value("SP_EXPRESSION"), details.message());
		assertEquals(List.of("RELVARPREDICATE"), column(details.list("ATTRIBUTELIST"), "ATTRIBUTENAME"));

		Page confirm = run("VirtualRelvarsDelete").set("RELVARNAME", "KEYEDRELVARS").enter();
		assertEquals("PROJECT(KEY,(RELVARNAME))", confirm.value("SP_EXPRESSION"));
		done(confirm.enter());
		// KEYEDPREDICATES was renamed to KEYEDNAMES above, so that is the only KEYED* name left.
		assertEquals(List.of("KEYEDNAMES"), column(run("VirtualRelvarsOverview").set("NAMEPATTERN", "KEYED*").enter().list("RELVARLIST"), "RELVARNAME"));

		createAttribute("DEPTNO", "NAME", "");
		createRelvar("DEPTS", "DEPTNO");
		// DEPTS is keyed on DEPTNO under error code 74001.
		createKey("DEPTS", "74001", "DEPTNO");
		web.selectServer().command("ADD DEPTS,DEPTS(TUPLE(DEPTNO(D1))TUPLE(DEPTNO(D2)))");
		// Run on the Console directly, because command() would fail the test on the error page
		// this step expects.
		Page twice = web.selectServer().follow("Console").action("ToCommand").set("COMMAND", "ADD DEPTS,DEPTS(TUPLE(DEPTNO(d1)))").enter();
		// The lower-case d1 is expected to clash with D1 under key 74001, whose code appears in
		// the message.
		assertTrue(twice.message().contains("201806116/74001"), twice.message());
		done(run("VirtualRelvarsCreate").set("RELVARNAME", "DEPTVIEW").set("SP_EXPRESSION", "DEPTS").enter());
		// A virtual relvar that is just DEPTS shows its two tuples.
		assertEquals(List.of("D1", "D2"), column(web.selectServer().query("DEPTVIEW"), "DEPTNO"));
	}

	@Test
	void showsNotFoundMessages() throws Exception {
		createRelvar("PARTS", "PARTID");
		createKey("PARTS", "73001", "PARTID");
		// KeysManage with an unknown relvar reports the key's code, not the relvar.
		assertEquals(text("KeyNotFoundException.Text", "73001"), run("KeysManage").set("RELVARNAME", "NOSUCHRELVAR").set("ERRORCODE", "73001").enter().message());
		// With a known relvar and an unknown code, the same text names that code.
		assertEquals(text("KeyNotFoundException.Text", "79999"), run("KeysDelete").set("RELVARNAME", "PARTS").set("ERRORCODE", "79999").enter().message());
		assertEquals(text("NoSuchRelvarException.Text", "NOSUCHRELVAR"), run("RelvarsManage").set("RELVARNAME", "NOSUCHRELVAR").enter().message());
		assertEquals(text("VirtualRelvarNotFoundException.Text", "NOSUCHRELVAR"), run("VirtualRelvarsManage").set("RELVARNAME", "NOSUCHRELVAR").enter().message());
		assertEquals(text("AttributeNotFoundException.Text", "NOSUCHATTRIBUTE"), run("AttributesManage").set("ATTRIBUTENAME", "NOSUCHATTRIBUTE").enter().message());
	}
}
