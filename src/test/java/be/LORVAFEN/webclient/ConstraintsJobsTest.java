/*
 * Runs the constraint and triggered data action functions from the main menu and checks each
 * change by reading overview lists and details pages back. Every test gets a fresh browser and
 * keeps the menu in a field; run chains follow, fill and enter from it, and returns the page that
 * results. column and checks reduce a list to one or two column values, checks also sorting them.
 * The tests work in separate error code ranges: 1000s, 2000s, 3000s and 4000s.
 */
package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of tuple, database and assignment constraints (with their checks) and of triggered data
 * actions, through the pages from the menu; then the not-found and existing error code paths.
 */
class ConstraintsJobsTest {

	/**
	 * Static, so one harness serves the whole class; only its browser is replaced per test.
	 */
	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	/**
	 * The main server menu of the current test, set before each test so run always starts from it.
	 */
	Page menu;

	@BeforeEach
	void selectServer() throws Exception {
		// A new browser per test, so no session state from an earlier test carries over.
		web.newBrowser();
		menu = web.selectServer();
	}

	/** starts the function from the menu, fills its fields (name, text, name, text...) and enters them */
	Page run(String function, String... fieldsAndTexts) throws Exception {
		// Field names and texts alternate: run("X", "ERRORCODE", "9999") fills ERRORCODE with 9999
		// before entering.
		return menu.follow(function).fill(fieldsAndTexts).enter();
	}

	/** the function was left without error, back on the menu */
	static void assertDone(Page page) {
		// The message also serves as the assertion text, so a failure shows what the server said.
		assertNull(page.message(), page.message());
		assertEquals("MainServerMenu", page.presentation());
	}

	/**
	 * Values keep the page's row order; a row without the column yields null from Map.get.
	 */
	static List<String> column(Page page, String list, String column) {
		List<String> values = new ArrayList<>();
		for (Map<String, String> row : page.list(list)) {
			values.add(row.get(column));
		}
		return values;
	}

	@Test
	void managesTupleConstraints() throws Exception {
		// The relvar is typed in lower case; the manage select below still finds the constraint
		// under CLIENT.
		assertDone(run("TupleConstraintsCreate", "RELVARNAME", "client", "ERRORCODE", "1001", "SP_EXPRESSION", "EQ(TRUSTAUTHENTICATION,BOOLEAN(true))",
				"CONSTRAINTMESSAGETEXT", "Trusted"));
		assertDone(run("TupleConstraintsCreate", "RELVARNAME", "CLIENT", "ERRORCODE", "1002", "SP_EXPRESSION", "NOT(EQ(CLIENTID,NAME(X)))",
				"CONSTRAINTMESSAGETEXT", "No X"));

		// Given only a relvar, the manage function stops on a select page listing its constraints.
		Page select = run("TupleConstraintsManage", "RELVARNAME", "CLIENT");
		assertEquals(List.of("1001", "1002"), column(select, "CONSTRAINTS", "ERRORCODE"));
		Page details = select.set("ERRORCODE", "1001").enter();
		assertEquals("Trusted", details.value("CONSTRAINTMESSAGETEXT"));
		// The expression changes and the message text is cleared in one enter, staying on the
		// details page without a message.
		details = details.fill("SP_EXPRESSION", "EQ(TRUSTAUTHENTICATION,BOOLEAN(false))", "CONSTRAINTMESSAGETEXT", "").enter();
		assertNull(details.message(), details.message());
		// a further edit on the same page starts from the state written
		details = details.fill("CONSTRAINTMESSAGETEXT", "Untrusted").enter();
		assertNull(details.message(), details.message());
		// The pattern CLI* finds both CLIENT constraints.
		assertEquals(2, run("TupleConstraintsManage", "RELVARNAMEPATTERN", "CLI*").list("CONSTRAINTS").size());
		// The error code alone leads straight to the details, which show both edits kept.
		details = run("TupleConstraintsManage", "ERRORCODE", "1001");
		assertEquals("EQ(TRUSTAUTHENTICATION,BOOLEAN(false))", details.value("SP_EXPRESSION"));
		assertEquals("Untrusted", details.value("CONSTRAINTMESSAGETEXT"));

		Page confirm = run("TupleConstraintsDelete", "ERRORCODE", "1002");
		assertEquals("No X", confirm.value("CONSTRAINTMESSAGETEXT"));
		assertDone(confirm.enter());
		// Only 1001 remains for CLIENT.
		assertEquals("1001", run("TupleConstraintsManage", "RELVARNAME", "CLIENT").value("ERRORCODE"));
		// the message text went with the constraint: the error code takes a new one
		assertDone(run("TupleConstraintsCreate", "RELVARNAME", "USER", "ERRORCODE", "1002", "SP_EXPRESSION", "TRUE", "CONSTRAINTMESSAGETEXT", "New"));
	}

	@Test
	void managesDatabaseConstraints() throws Exception {
		// The expression names CLIENTCERTIFICATE and CLIENT, which later gives four checks.
		assertDone(run("DatabaseConstraintsCreate", "ERRORCODE", "2001", "CONSTRAINTLABEL", "clients", "SP_EXPRESSION",
				"SEMIMINUS(CLIENTCERTIFICATE,CLIENT)", "CONSTRAINTMESSAGETEXT", "Unknown client"));
		assertDone(run("DatabaseConstraintsCreate", "ERRORCODE", "2002", "CONSTRAINTLABEL", "users", "SP_EXPRESSION",
				"SEMIMINUS(USERCERTIFICATE,USER)", "CONSTRAINTMESSAGETEXT", "Unknown user"));

		// The range starts at 2001 and includes it.
		assertEquals(List.of("2001", "2002"), databaseConstraints("ERRORCODEFROM", "2001", "ERRORCODETO", "2003"));
		// Filtering by CLIENT finds only the constraint whose expression names it.
		assertEquals(List.of("2001"), databaseConstraints("RELVARNAME", "CLIENT"));
		// USER* matches both relvars of 2002, and with filtering by operation type switched on,
		// Insert still matches it.
		assertEquals(List.of("2002"), databaseConstraints("RELVARNAMEPATTERN", "USER*", "SELECTBYOPERATIONTYPE", "true", "OPERATIONTYPE", "Insert"));

		Page details = run("DatabaseConstraintsManage", "ERRORCODE", "2001");
		assertEquals("clients", details.value("CONSTRAINTLABEL"));
		// Each relvar in the expression gets a Delete and an Insert check; sorted by checks.
		assertEquals(List.of("CLIENT Delete", "CLIENT Insert", "CLIENTCERTIFICATE Delete", "CLIENTCERTIFICATE Insert"), checks(details, "RELVARSLIST"));
		// The new expression adds USER, so the reread below finds six checks.
		details = details.fill("SP_EXPRESSION", "SEMIMINUS(CLIENTCERTIFICATE,JOIN(CLIENT,USER))", "CONSTRAINTMESSAGETEXT", "").enter();
		assertNull(details.message(), details.message());
		// Changing the error code renumbers the constraint: it is found afterwards only as 2003.
		details = details.fill("ERRORCODE", "2003", "CONSTRAINTLABEL", "known clients").enter();
		assertNull(details.message(), details.message());
		details = run("DatabaseConstraintsManage", "ERRORCODE", "2003");
		assertEquals("known clients", details.value("CONSTRAINTLABEL"));
		// The message text cleared earlier reads back as empty.
		assertEquals("", details.value("CONSTRAINTMESSAGETEXT"));
		assertEquals(6, details.list("RELVARSLIST").size());
		// Both 2002, through USERCERTIFICATE and USER, and 2003, now joining USER, refer to USER.
		assertEquals(List.of("2002", "2003"), databaseConstraints("RELVARNAME", "USER"));

		Page confirm = run("DatabaseConstraintsDelete", "ERRORCODE", "2002");
		assertEquals("Unknown user", confirm.value("CONSTRAINTMESSAGETEXT"));
		assertDone(confirm.enter());
		// Only 2003 remains of the database constraints.
		assertEquals(List.of("2003"), databaseConstraints("ERRORCODEFROM", "0"));
	}

	@Test
	void managesAssignmentConstraintsAndTheirChecks() throws Exception {
		// With CREATEDEFAULTCONSTRAINTCHECKS true the checks come from the expression; 3002 is
		// created with false and so starts without any.
		assertDone(run("AssignmentConstraintsCreate", "ERRORCODE", "3001", "CONSTRAINTLABEL", "clients", "SP_EXPRESSION",
				"SEMIMINUS(CLIENTCERTIFICATE,CLIENT)", "CONSTRAINTMESSAGETEXT", "Unknown client", "CREATEDEFAULTCONSTRAINTCHECKS", "true"));
		assertDone(run("AssignmentConstraintsCreate", "ERRORCODE", "3002", "CONSTRAINTLABEL", "users", "SP_EXPRESSION",
				"SEMIMINUS(USERCERTIFICATE,USER)", "CREATEDEFAULTCONSTRAINTCHECKS", "false"));
		Page details = run("AssignmentConstraintsManage", "ERRORCODE", "3001");
		assertEquals(List.of("CLIENT Delete", "CLIENT Insert", "CLIENTCERTIFICATE Delete", "CLIENTCERTIFICATE Insert"), checks(details, "CHECKS"));
		assertEquals(List.of(), checks(run("AssignmentConstraintsManage", "ERRORCODE", "3002"), "CHECKS"));

		// A check added by hand, with the relvar typed in lower case.
		assertDone(run("AssignmentConstraintChecksCreate", "ERRORCODE", "3002", "RELVARNAME", "user", "OPERATIONTYPE", "Delete"));
		// Removing CLIENT Insert leaves 3001 with three checks.
		Page confirm = run("AssignmentConstraintChecksDelete", "ERRORCODE", "3001", "RELVARNAME", "CLIENT", "OPERATIONTYPE", "Insert");
		assertEquals("AssignmentConstraintChecksDeleteConfirm", confirm.presentation());
		assertDone(confirm.enter());

		assertEquals(List.of("3001", "3002"), assignmentConstraints("ERRORCODEFROM", "3001", "ERRORCODETO", "3003"));
		assertEquals(List.of("3002"), assignmentConstraints("RELVARNAME", "USER"));
		// With Delete, 3001 is kept through its CLIENT Delete check; with Insert nothing is, since
		// that check was removed.
		assertEquals(List.of("3001"), assignmentConstraints("RELVARNAME", "CLIENT", "SELECTONLYOPERATIONTYPE", "true", "OPERATIONTYPE", "Delete"));
		assertEquals(List.of(), assignmentConstraints("RELVARNAME", "CLIENT", "SELECTONLYOPERATIONTYPE", "true", "OPERATIONTYPE", "Insert"));

		// Renumbering 3001 to 3003 carries its three remaining checks along, as the reread shows.
		details = run("AssignmentConstraintsManage", "ERRORCODE", "3001").fill("ERRORCODE", "3003", "CONSTRAINTMESSAGETEXT", "No client").enter();
		assertNull(details.message(), details.message());
		details = run("AssignmentConstraintsManage", "ERRORCODE", "3003");
		assertEquals("No client", details.value("CONSTRAINTMESSAGETEXT"));
		assertEquals(List.of("CLIENT Delete", "CLIENTCERTIFICATE Delete", "CLIENTCERTIFICATE Insert"), checks(details, "CHECKS"));
		assertEquals(List.of("3003"), assignmentConstraints("RELVARNAME", "CLIENTCERTIFICATE"));

		confirm = run("AssignmentConstraintsDelete", "ERRORCODE", "3003");
		// The confirm page lists the three checks that go with the constraint.
		assertEquals(3, confirm.list("CHECKS").size());
		assertDone(confirm.enter());
		assertEquals(List.of("3002"), assignmentConstraints("ERRORCODEFROM", "0"));
		// The checks were deleted with 3003, so deleting one of them now fails.
		assertTrue(run("AssignmentConstraintChecksDelete", "ERRORCODE", "3003", "RELVARNAME", "CLIENT", "OPERATIONTYPE", "Delete").isError());
		// A relvar name holding a bracket is accepted in a check and found again by the relvar
		// filter.
		assertDone(run("AssignmentConstraintChecksCreate", "ERRORCODE", "3002", "RELVARNAME", "odd)r", "OPERATIONTYPE", "Insert"));
		assertEquals(List.of("3002"), assignmentConstraints("RELVARNAME", "odd)r"));
	}

	@Test
	void managesTriggeredDataActions() throws Exception {
		// Created as a1, the action is listed as A1 afterwards.
		assertDone(run("TriggeredDataActionsCreate", "DATAACTIONNAME", "a1", "OPERATIONTYPE", "Insert", "RELVARNAME", "CLIENT", "TRIGGEREDOPERATIONTYPE",
				"Insert", "TARGETRELVARNAME", "USER", "ISDISTINCT", "true", "BYPASSASSGCONSTRAINTS", "false", "SP_EXPRESSION",
				"RENAME(PROJECT(CLIENT,(CLIENTID)),(CLIENTID,USERID))"));
		assertDone(run("TriggeredDataActionsCreate", "DATAACTIONNAME", "A2", "OPERATIONTYPE", "Delete", "RELVARNAME", "CLIENT", "TRIGGEREDOPERATIONTYPE",
				"Delete", "TARGETRELVARNAME", "CLIENTCERTIFICATE", "ISDISTINCT", "false", "BYPASSASSGCONSTRAINTS", "true", "SP_EXPRESSION",
				"SEMIJOIN(CLIENTCERTIFICATE,CLIENT)"));

		// Both actions fire on CLIENT, A1 before A2.
		assertEquals(List.of("A1", "A2"), actions("RELVARNAME", "CLIENT"));
		// Each SELECTBY flag switches on filtering by its companion field; the flags and values
		// here pick out a single action.
		assertEquals(List.of("A1"), actions("RELVARNAME", "CLIENT", "SELECTBYOPERATIONTYPE", "true", "OPERATIONTYPE", "Insert"));
		assertEquals(List.of("A2"), actions("TARGETRELVARNAMEPATTERN", "CLIENT*"));
		assertEquals(List.of("A2"), actions("SELECTBYTRIGGEREDOPERATIONTYPE", "true", "TRIGGEREDOPERATIONTYPE", "Delete"));
		assertEquals(List.of("A1"), actions("RELVARNAMEPATTERN", "CLI*", "SELECTBYISDISTINCT", "true", "ISDISTINCT", "true"));
		assertEquals(List.of("A2"), actions("SELECTBYBYPASSASSGCONSTRAINTS", "true", "BYPASSASSGCONSTRAINTS", "true"));

		Page select = run("TriggeredDataActionsManage", "RELVARNAME", "CLIENT");
		assertEquals(List.of("A1", "A2"), column(select, "TRIGGEREDDATAACTIONS", "DATAACTIONNAME"));
		Page details = select.set("DATAACTIONNAME", "A1").enter();
		assertEquals("true", details.value("ISDISTINCT"));
		// The target and the expression both become CLIENT, and ISDISTINCT becomes false.
		assertDone(details.fill("ISDISTINCT", "false", "TARGETRELVARNAME", "CLIENT", "SP_EXPRESSION", "CLIENT").enter());

		Page confirm = run("TriggeredDataActionsDelete", "DATAACTIONNAME", "A2");
		assertEquals("CLIENTCERTIFICATE", confirm.value("TARGETRELVARNAME"));
		assertDone(confirm.enter());
		// Each overview row has exactly three columns: name, relvar and target relvar.
		assertEquals(List.of(Map.of("DATAACTIONNAME", "A1", "RELVARNAME", "CLIENT", "TARGETRELVARNAME", "CLIENT")),
				run("TriggeredDataActionsOverview", "RELVARNAME", "CLIENT").list("TRIGGEREDDATAACTIONSLIST"));
		// A1 now matches ISDISTINCT false after the edit.
		assertEquals(List.of("A1"), actions("SELECTBYISDISTINCT", "true", "ISDISTINCT", "false"));
	}

	@Test
	void refusesUnknownAndExistingErrorCodes() throws Exception {
		// Only the text before {0} is compared, since the placeholder is filled by the server.
		String violated = I18N.getString(Locale.ENGLISH, "DBConstraintViolationException.Text");
		for (String[] create : List.of(new String[] { "TupleConstraintsCreate", "RELVARNAME", "USER", "ERRORCODE", "4001", "SP_EXPRESSION", "TRUE" },
				new String[] { "DatabaseConstraintsCreate", "ERRORCODE", "4002", "CONSTRAINTLABEL", "d", "SP_EXPRESSION", "USER" },
				new String[] { "AssignmentConstraintsCreate", "ERRORCODE", "4003", "CONSTRAINTLABEL", "a", "SP_EXPRESSION", "USER" },
				new String[] { "AssignmentConstraintChecksCreate", "ERRORCODE", "4003", "RELVARNAME", "CLIENT", "OPERATIONTYPE", "Delete" })) {
			// The first element names the function; the rest are its field and text pairs.
			String[] fields = Arrays.copyOfRange(create, 1, create.length);
			assertDone(run(create[0], fields));
			// The same create a second time must be refused with the violation message.
			Page again = run(create[0], fields);
			assertTrue(again.isError() && again.message().startsWith(violated.substring(0, violated.indexOf("{0}"))), create[0] + ": " + again.message());
		}

		// The tuple constraint text takes two parameters, the code and an empty one; the other two
		// texts take the code only.
		assertNotFound("ConstraintNotFoundException", new String[] { "9999", "" }, "TupleConstraintsManage", "TupleConstraintsDelete");
		assertNotFound("DatabaseConstraintNotFoundException", new String[] { "9999" }, "DatabaseConstraintsManage", "DatabaseConstraintsDelete");
		assertNotFound("AssignmentConstraintNotFoundException", new String[] { "9999" }, "AssignmentConstraintsManage", "AssignmentConstraintsDelete");
		// For 4003 only a CLIENT Delete check was created above, so asking for CLIENT Insert stays
		// on the select page with a message filled with the three values.
		Page noCheck = run("AssignmentConstraintChecksDelete", "ERRORCODE", "4003", "RELVARNAME", "CLIENT", "OPERATIONTYPE", "Insert");
		assertEquals("AssignmentConstraintChecksSelect", noCheck.presentation());
		assertEquals(I18N.getInstance().getMessage(Locale.ENGLISH, "AssignmentConstraintCheckNotFoundException.Text", "4003", "CLIENT", "Insert"),
				noCheck.message());
	}

	void assertNotFound(String exception, String[] parameters, String... functions) throws Exception {
		for (String function : functions) {
			Page page = run(function, "ERRORCODE", "9999");
			// Each job stops on a page whose presentation name ends with Select, marked as an
			// error.
			assertTrue(page.isError() && page.presentation().endsWith("Select"), function + ": " + page.presentation());
			// The expected text is trimmed before it is compared with the page's message.
			assertEquals(I18N.getInstance().getMessage(Locale.ENGLISH, exception + ".Text", parameters).trim(), page.message());
		}
	}

	List<String> databaseConstraints(String... fieldsAndTexts) throws Exception {
		return column(run("DatabaseConstraintsOverview", fieldsAndTexts), "DATABASECONSTRAINTLIST", "ERRORCODE");
	}

	List<String> assignmentConstraints(String... fieldsAndTexts) throws Exception {
		return column(run("AssignmentConstraintsOverview", fieldsAndTexts), "ASSIGNMENTCONSTRAINTLIST", "ERRORCODE");
	}

	List<String> actions(String... fieldsAndTexts) throws Exception {
		return column(run("TriggeredDataActionsOverview", fieldsAndTexts), "TRIGGEREDDATAACTIONSLIST", "DATAACTIONNAME");
	}

	/** the relvars and operation types of a list of checks, in order */
	static List<String> checks(Page page, String list) {
		List<String> checks = new ArrayList<>();
		for (Map<String, String> row : page.list(list)) {
			checks.add(row.get("RELVARNAME") + " " + row.get("OPERATIONTYPE"));
		}
		// Sorted, so callers need not depend on the page's row order.
		checks.sort(null);
		return checks;
	}
}
