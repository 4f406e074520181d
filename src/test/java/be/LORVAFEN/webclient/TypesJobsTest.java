/*
 * Tests the type and operator jobs page by page through a shared harness. The class adds INT, LONG
 * and STRING as Java-backed types once, before any test, and gives every test a new browser. Here
 * ok takes a page that has not been entered yet, presses Enter and asserts there is no error.
 * column sorts what it collects, so the checks compare content and not the order on the page.
 * createUdt and addPossrep build types and possreps for the tests. addPossrep goes through the
 * multi-page expression flow with expressions, which fills every expression page and records what
 * each page offered.
 */
package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of types, user-defined types with their possreps, and operators, through the pages.
 */
class TypesJobsTest {

	/**
	 * One harness for the whole class gives the server page, direct URL opening and commands.
	 */
	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	@BeforeAll
	static void start() throws Exception {
		// The stand-in's JAVABACKEDTYPE starts empty: the built-in types the components use come first.
		web.selectServer().command("ADD JAVABACKEDTYPE,JAVABACKEDTYPE(TUPLE(TYPENAME(INT))TUPLE(TYPENAME(LONG))TUPLE(TYPENAME(STRING)))");
	}

	@BeforeEach
	void newBrowser() {
		// Each test gets a new browser, so no page or session state carries over from an earlier
		// test.
		web.newBrowser();
	}

	/** Enters the page and checks that no error came back. */
	static Page ok(Page p) throws Exception {
		// Unlike Page.ok, this presses Enter itself. When it fails, the page's message becomes the
		// assertion text.
		Page next = p.enter();
		assertFalse(next.isError(), next.message());
		return next;
	}

	static List<String> column(List<Map<String, String>> rows, String column) {
		List<String> values = new ArrayList<>();
		rows.forEach(r -> values.add(r.get(column)));
		// Sorts in natural order: the rows VV and VU give [VU, VV].
		values.sort(null);
		return values;
	}

	static Page overview(String pattern) throws Exception {
		// The overview page is returned without a check for errors.
		return web.selectServer().follow("TypesOverview").set("NAMEPATTERN", pattern).enter();
	}

	static void createUdt(String name, String components, String types) throws Exception {
		// Every type gets possrep P, a constraint on component X and the ordering LT(X,Y), so each
		// caller's components include X.
		ok(web.selectServer().follow("UserDefinedTypesCreate").set("TYPENAME", name).set("POSSREPNAME", "P")
				.set("POSSREPCOMPONENTNAMES", components).set("POSSREPCOMPONENTTYPENAMES", types)
				.set("SP_EXPRESSION", "GT(X,INT(0))").set("ORDERINGOPERATOREXPRESSION", "LT(X,Y)"));
	}

	@Test
	void managesJavaBackedTypes() throws Exception {
		for (String t : new String[] { "JA", "JB" }) {
			ok(web.selectServer().follow("JavaBackedTypesCreate").set("TYPENAME", t).set("TYPESIZEHINT", "8"));
		}
		// The lowercase "ja" still finds JA and shows its hint of 8.
		Page manage = web.selectServer().follow("JavaBackedTypesManage").set("TYPENAME", "ja").enter();
		assertEquals("8", manage.value("TYPESIZEHINT"));
		ok(manage.set("TYPESIZEHINT", "12"));
		assertEquals("12", web.open("JavaBackedTypesManage.wfn?TYPENAME=JA").value("TYPESIZEHINT"));
		// An empty hint is stored and read back as empty.
		ok(web.open("JavaBackedTypesManage.wfn?TYPENAME=JA").set("TYPESIZEHINT", ""));
		assertEquals("", web.open("JavaBackedTypesManage.wfn?TYPENAME=JA").value("TYPESIZEHINT"));
		// The delete goes through its confirm page; ok then confirms it.
		Page delete = web.selectServer().follow("JavaBackedTypesDelete").set("TYPENAME", "JB").enter();
		assertEquals("JavaBackedTypesDeleteConfirm", delete.presentation());
		ok(delete);
		assertEquals(List.of("JA"), column(overview("J?").list("JAVABACKEDTYPELIST"), "TYPENAME"));
	}

	@Test
	void managesConstrainedTypes() throws Exception {
		for (String t : new String[] { "CA", "CB" }) {
			ok(web.selectServer().follow("ConstrainedTypesCreate").set("TYPENAME", t).set("BASETYPE", "INT")
					.set("EXPRESSION", "GT(VALUE,INT(0))"));
		}
		Page manage = web.selectServer().follow("ConstrainedTypesManage").set("TYPENAME", "CA").enter();
		assertEquals("GT(VALUE,INT(0))", manage.value("EXPRESSION"));
		ok(manage.set("EXPRESSION", "LT(VALUE,INT(9))"));
		assertEquals("LT(VALUE,INT(9))", web.open("ConstrainedTypesManage.wfn?TYPENAME=CA").value("EXPRESSION"));
		Page delete = web.selectServer().follow("ConstrainedTypesDelete").set("TYPENAME", "CB").enter();
		// The delete confirm page shows the base type of CB.
		assertEquals("INT", delete.value("BASETYPE"));
		ok(delete);
		assertEquals(List.of("CA"), column(overview("C?").list("CONSTRAINEDTYPELIST"), "TYPENAME"));
	}

	@Test
	void browsesAndOpensTypes() throws Exception {
		ok(web.selectServer().follow("JavaBackedTypesCreate").set("TYPENAME", "VJ"));
		ok(web.selectServer().follow("ConstrainedTypesCreate").set("TYPENAME", "VC").set("BASETYPE", "INT")
				.set("EXPRESSION", "GT(VALUE,INT(0))"));
		// The component type STRING(20) is listed as type STRING further down.
		createUdt("VU", "X,Y", "INT,STRING(20)");
		createUdt("VV", "X", "LONG");
		Page all = overview("V*");
		assertEquals(List.of("VJ"), column(all.list("JAVABACKEDTYPELIST"), "TYPENAME"));
		assertEquals(List.of("VC"), column(all.list("CONSTRAINEDTYPELIST"), "TYPENAME"));
		assertEquals(List.of("VU", "VV"), column(all.list("USERDEFINEDTYPELIST"), "TYPENAME"));
		// Row 0 is expected to be VU, the type with components X and Y.
		List<Map<String, String>> components = all.nestedList("USERDEFINEDTYPELIST", 0, "COMPONENTS");
		assertEquals(List.of("X", "Y"), column(components, "COMPONENTNAME"));
		// Both components report LOGICALLENGTH -1.
		assertEquals(List.of("INT", "STRING"), column(components, "COMPONENTTYPENAME"));
		assertEquals(List.of("-1", "-1"), column(components, "LOGICALLENGTH"));
		assertEquals(List.of("VV"), column(overview("VV").list("USERDEFINEDTYPELIST"), "TYPENAME"));

		Page manage = web.selectServer().follow("TypesManage");
		// TypesManage sends each kind of type to its own page: Java-backed, constrained or
		// user-defined.
		assertEquals("JavaBackedTypesManage", manage.set("TYPENAME", "VJ").enter().presentation());
		assertEquals("ConstrainedTypesManageDetails", web.open("TypesManage.wfn?TYPENAME=VC").presentation());
		// The lowercase name vu still opens type VU.
		assertEquals("UserDefinedTypesManageDetails", web.open("TypesManage.wfn?TYPENAME=vu").presentation());
		// A name of no kind at all is reported with the constrained type message.
		Page unknown = web.selectServer().follow("TypesManage").set("TYPENAME", "NOSUCHTYPE").enter();
		assertTrue(unknown.isError());
		assertEquals(I18N.getInstance().getMessage(Locale.ENGLISH, "ConstrainedTypeNotFoundException.Text", "NOSUCHTYPE"),
				unknown.message());
	}

	@Test
	void managesUserDefinedTypes() throws Exception {
		createUdt("UA", "X,Y", "INT,INT");
		createUdt("UB", "X,Y", "INT,INT");
		Page manage = web.selectServer().follow("UserDefinedTypesManage").set("TYPENAME", "UA").enter();
		assertEquals("P", manage.value("POSSREPNAME"));
		assertEquals("LT(X,Y)", manage.value("ORDERINGOPERATOREXPRESSION"));
		assertEquals(List.of("X", "Y"), column(manage.list("PHYSICALPOSSREPCOMPONENTS"), "COMPONENTNAME"));
		// Each component row links to the Types manage function.
		assertEquals(List.of("Types", "Types"), column(manage.list("PHYSICALPOSSREPCOMPONENTS"), "TYPESMANAGEFUNCTION"));
		assertTrue(manage.list("NONPHYSICALPOSSREPS").isEmpty());
		ok(manage.set("POSSREPNAME", "Q").set("SP_EXPRESSION", "GT(Y,X)").set("ORDERINGOPERATOREXPRESSION", "GT(X,Y)"));
		manage = web.open("UserDefinedTypesManage.wfn?TYPENAME=UA");
		assertEquals("Q", manage.value("POSSREPNAME"));
		assertEquals("GT(Y,X)", manage.value("SP_EXPRESSION"));
		assertEquals("GT(X,Y)", manage.value("ORDERINGOPERATOREXPRESSION"));
		// Clearing the ordering expression stores an empty value.
		ok(manage.set("ORDERINGOPERATOREXPRESSION", ""));
		assertEquals("", web.open("UserDefinedTypesManage.wfn?TYPENAME=UA").value("ORDERINGOPERATOREXPRESSION"));

		// UB gets a non-physical possrep, so the delete below must also remove it.
		addPossrep("UB", "POLAR");
		Page delete = web.selectServer().follow("UserDefinedTypesDelete").set("TYPENAME", "UB").enter();
		assertEquals("UserDefinedTypesDeleteConfirm", delete.presentation());
		ok(delete);
		assertEquals(List.of("UA"), column(overview("U?").list("USERDEFINEDTYPELIST"), "TYPENAME"));
		// Creating UB again and adding POLAR must pass without error. Adding a POLAR that already
		// exists fails, so this shows the delete left no possrep behind.
		createUdt("UB", "X,Y", "INT,INT");
		addPossrep("UB", "POLAR");
	}

	/**
	 * Fills in every expression page the function shows, until it ends.
	 * @return per page: presentation, possrep, component and the component names it offers (sorted)
	 */
	static List<String> expressions(Page p) throws Exception {
		List<String> shown = new ArrayList<>();
		// Stops at the first page without an SP_EXPRESSION field.
		while (p.hasField("SP_EXPRESSION")) {
			String offered = p.hasField("PHYSICALPOSSREPCOMPONENTNAMES") ? "PHYSICALPOSSREPCOMPONENTNAMES" : "NONPHYSICALPOSSREPCOMPONENTNAMES";
			// For example, "[Y, X]" becomes "Y,X" and then the sorted [X, Y].
			String[] names = p.value(offered).replaceAll("[\\[\\] ]", "").split(",");
			Arrays.sort(names);
			// Drops the prefix UserDefinedTypesNonPhysicalPossrepsCreate where a presentation name
			// has it, so entries read like "THE_Expressions POLAR R X,Y".
			shown.add(p.presentation().replace("UserDefinedTypesNonPhysicalPossrepsCreate", "") + " " + p.value("POSSREPNAME") + " "
					+ p.value("COMPONENTNAME") + " " + String.join(",", names));
			// Gives each component the expression E_ plus its name, which
			// managesNonPhysicalPossreps later reads back.
			p = ok(p.set("SP_EXPRESSION", "E_" + p.value("COMPONENTNAME")));
		}
		// The flow must end at the server menu.
		assertEquals("MainServerMenu", p.presentation());
		return shown;
	}

	/** Adds a non-physical possrep with components T and R to a type with components X and Y. */
	static void addPossrep(String type, String possrep) throws Exception {
		// The first page only takes the names and types; after it the expression pages follow.
		Page p = ok(web.selectServer().follow("UserDefinedTypesNonPhysicalPossrepsCreate").set("TYPENAME", type)
				.set("POSSREPNAME", possrep).set("POSSREPCOMPONENTNAMES", "T,R").set("POSSREPCOMPONENTTYPENAMES", "INT,INT"));
		String s = " " + possrep + " ";
		// The order is fixed: a THE_ page for R and then T, each offering X,Y, then a PPC_ page
		// for X and Y, each offering R,T.
		assertEquals(List.of("THE_Expressions" + s + "R X,Y", "THE_Expressions" + s + "T X,Y",
				"PPC_Expressions" + s + "X R,T", "PPC_Expressions" + s + "Y R,T"), expressions(p));
	}

	@Test
	void managesNonPhysicalPossreps() throws Exception {
		createUdt("NA", "X,Y", "INT,INT");
		// Adds two possreps to the same type, so the list below has two rows.
		addPossrep("NA", "POLAR");
		addPossrep("NA", "OTHER");
		Page manage = web.open("UserDefinedTypesManage.wfn?TYPENAME=NA");
		assertEquals(List.of("OTHER", "POLAR"), column(manage.list("NONPHYSICALPOSSREPS"), "POSSREPNAME"));
		// Row 0 is OTHER, and its components have the expressions given by expressions.
		assertEquals(List.of("E_R", "E_T"), column(manage.nestedList("NONPHYSICALPOSSREPS", 0, "NONPHYSPRCOMPONENTS"), "SP_EXPRESSION"));
		Page delete = web.selectServer().follow("UserDefinedTypesNonPhysicalPossrepsDelete").set("TYPENAME", "NA")
				.set("POSSREPNAME", "OTHER").enter();
		// The confirm page name has the singular Possrep.
		assertEquals("UserDefinedTypesNonPhysicalPossrepDeleteConfirm", delete.presentation());
		ok(delete);
		manage = web.open("UserDefinedTypesManage.wfn?TYPENAME=NA");
		assertEquals(List.of("POLAR"), column(manage.list("NONPHYSICALPOSSREPS"), "POSSREPNAME"));
		addPossrep("NA", "OTHER");
		// POLAR is there: the registration fails and the first page comes back, where the name is changed
		Page again = ok(web.selectServer().follow("UserDefinedTypesNonPhysicalPossrepsCreate").set("TYPENAME", "NA")
				.set("POSSREPNAME", "POLAR").set("POSSREPCOMPONENTNAMES", "T,R").set("POSSREPCOMPONENTTYPENAMES", "INT,INT"));
		// The pages are filled until registration fails, which happens only after the last
		// expression page.
		while (!again.isError()) {
			again = again.set("SP_EXPRESSION", "E_" + again.value("COMPONENTNAME")).enter();
		}
		// The error returns to the first page with its fields kept, so changing only the name is
		// enough.
		assertEquals("UserDefinedTypesNonPhysicalPossrepsCreate", again.presentation());
		// The renamed possrep goes through all four expression pages again.
		assertEquals(4, expressions(ok(again.set("POSSREPNAME", "THIRD"))).size());
		manage = web.open("UserDefinedTypesManage.wfn?TYPENAME=NA");
		assertEquals(List.of("OTHER", "POLAR", "THIRD"), column(manage.list("NONPHYSICALPOSSREPS"), "POSSREPNAME"));
		// Row 2 is THIRD.
		assertEquals(List.of("E_R", "E_T"), column(manage.nestedList("NONPHYSICALPOSSREPS", 2, "NONPHYSPRCOMPONENTS"), "SP_EXPRESSION"));
	}

	@Test
	void managesPhysicalPossrepComponents() throws Exception {
		createUdt("PA", "X,Y", "INT,INT");
		addPossrep("PA", "POLAR");
		Page add = ok(web.selectServer().follow("UserDefinedTypesPhysicalPossrepComponentsCreate").set("TYPENAME", "PA")
				.set("POSSREPCOMPONENTNAMES", "Z,W").set("POSSREPCOMPONENTTYPENAMES", "INT,LONG"));
		// Only PPC pages follow, one for each new component in the order entered, and each is
		// offered POLAR's R and T.
		assertEquals(List.of("PPC_Expressions POLAR Z R,T", "PPC_Expressions POLAR W R,T"), expressions(add));
		Page manage = web.open("UserDefinedTypesManage.wfn?TYPENAME=PA");
		assertEquals(List.of("W", "X", "Y", "Z"), column(manage.list("PHYSICALPOSSREPCOMPONENTS"), "COMPONENTNAME"));
		Page delete = web.selectServer().follow("UserDefinedTypesPhysicalPossrepComponentsDelete").set("TYPENAME", "PA")
				.set("COMPONENTNAME", "W").enter();
		// The delete confirm page shows that W is of type LONG.
		assertEquals("LONG", delete.value("COMPONENTTYPENAME"));
		ok(delete);
		manage = web.open("UserDefinedTypesManage.wfn?TYPENAME=PA");
		assertEquals(List.of("X", "Y", "Z"), column(manage.list("PHYSICALPOSSREPCOMPONENTS"), "COMPONENTNAME"));
		// W can be added again once it has been deleted, with a different type this time.
		add = ok(web.selectServer().follow("UserDefinedTypesPhysicalPossrepComponentsCreate").set("TYPENAME", "PA")
				.set("POSSREPCOMPONENTNAMES", "W").set("POSSREPCOMPONENTTYPENAMES", "INT"));
		assertEquals(List.of("PPC_Expressions POLAR W R,T"), expressions(add));
	}

	@Test
	void managesOperators() throws Exception {
		ok(web.selectServer().follow("OperatorsCreate").set("OPERATORINVOCATIONNAME", "OPA").set("ARGUMENTTYPENAMES", "INT,STRING")
				.set("RETURNTYPENAME", "BOOLEAN"));
		ok(web.selectServer().follow("OperatorsCreate").set("OPERATORINVOCATIONNAME", "OPB").set("ARGUMENTTYPENAMES", "INT")
				.set("RETURNTYPENAME", "INT"));
		// Creating an operator with the same signature a second time must fail, and its message
		// must contain 9036.
		Page twice = web.selectServer().follow("OperatorsCreate").set("OPERATORINVOCATIONNAME", "OPB").set("ARGUMENTTYPENAMES", "INT")
				.set("RETURNTYPENAME", "INT").enter();
		assertTrue(twice.isError() && twice.message().contains("9036"), twice.message());
		// Deleting an operator that does not exist reports its argument types as an ordinal and
		// type relation.
		Page unknown = web.selectServer().follow("OperatorsDelete").set("OPERATORINVOCATIONNAME", "OPC").set("ARGUMENTTYPENAMES", "INT")
				.set("RETURNTYPENAME", "INT").enter();
		assertTrue(unknown.message().contains("OPERANDSIGNATURE(RELATION(HEADING(ORDINAL(INT)TYPENAME(NAME))BODY(TUPLE(ORDINAL(INT(1))TYPENAME(NAME(INT))))))"), unknown.message());
		Page overview = web.selectServer().follow("OperatorsOverview");
		assertTrue(overview.isError());
		// The overview without criteria returns an error page with this catalogue text.
		assertEquals(I18N.getString(Locale.ENGLISH, "PleaseEnterSelectionCriterionException.Text"), overview.message());
		// The lowercase name opa still finds OPA. Each filter below starts from a new overview
		// page, so only one criterion is set at a time.
		assertEquals(List.of("INT,STRING"), column(overview.set("OPERATORINVOCATIONNAME", "opa").enter().list("OPERATORLIST"), "ARGUMENTTYPENAMES"));
		overview = web.selectServer().follow("OperatorsOverview");
		assertEquals(List.of("OPA", "OPB"), column(overview.set("INVOCATIONNAMEPATTERN", "OP*").enter().list("OPERATORLIST"), "OPERATORINVOCATIONNAME"));
		overview = web.selectServer().follow("OperatorsOverview");
		assertEquals(List.of("OPA"), column(overview.set("ARGTYPENAMES", "STRING").enter().list("OPERATORLIST"), "OPERATORINVOCATIONNAME"));
		overview = web.selectServer().follow("OperatorsOverview");
		assertEquals(List.of("OPB"), column(overview.set("RETURNTYPENAME", "INT").enter().list("OPERATORLIST"), "OPERATORINVOCATIONNAME"));
		// Deletion matches the full signature: name, argument types and return type.
		ok(web.selectServer().follow("OperatorsDelete").set("OPERATORINVOCATIONNAME", "OPB").set("ARGUMENTTYPENAMES", "INT")
				.set("RETURNTYPENAME", "INT"));
		overview = web.selectServer().follow("OperatorsOverview");
		assertEquals(List.of("OPA"), column(overview.set("INVOCATIONNAMEPATTERN", "OP*").enter().list("OPERATORLIST"), "OPERATORINVOCATIONNAME"));
	}
}
