/*
 * Drives the web client's engine jobs through a browser held by WebClientHarness. Each test
 * reaches the server menu, prepares catalog rows on the Console's command page, then follows menu
 * links and checks the pages or queries that come back. Other clients' transactions are opened
 * directly with OneShotDBConnection, so the monitoring pages have LUWs and relvar holds to show.
 * Tests that shut down or lose a server start their own StandIn, select it through Main.wfn and
 * close it in finally, which leaves the harness's shared server running. Page rows are keyed by
 * one column with byColumn for lookups.
 */
package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.LORVAFEN.client.ConnectionClosedException;
import be.LORVAFEN.client.DBConnection;
import be.LORVAFEN.client.DBTransaction;
import be.LORVAFEN.client.LorvaFenServer;
import be.LORVAFEN.client.OneShotDBConnection;
import be.LORVAFEN.client.ServerCommand;
import be.LORVAFEN.client.TransactionMode;
import be.LORVAFEN.standin.StandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of monitoring and administering the engine, relvar statistics and verification, and
 * the comparison of an upgraded catalog; then their error paths.
 */
class EngineJobsTest {

	/**
	 * Static, so one harness and its server serve every test method of the class.
	 */
	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	@BeforeEach
	void newBrowser() {
		web.newBrowser();
	}

	@Test
	void monitorsEngine() throws Exception {
		// Gives CLIENT and USER record types in files F1 and F2, so the file pool overview at the
		// end has those names to list; exit goes back from the Console to the menu, where the
		// later follow calls start.
		Page menu = web.selectServer().command("ADD RECORDTYPE,RECORDTYPE(TUPLE(RELVARNAME(CLIENT)RECORDTYPENAME(R)FILENAME(F1)STORAGESPACEID(1)"
				+ "MAXIMUMLENGTH(80))TUPLE(RELVARNAME(USER)RECORDTYPENAME(R)FILENAME(F2)STORAGESPACEID(1)MAXIMUMLENGTH(80)))").exit();
		// Two other clients on the harness's server port; try-with-resources closes both only
		// after the pages are checked, so their transactions stay open while the pool overviews
		// are read.
		try (DBConnection alice = connect(web.serverPort()); DBConnection bob = connect(web.serverPort())) {
			// ALICE only reads CLIENT in a READONLY transaction, giving CLIENT one shared user.
			alice.startTransaction("ALICE", false, null, null, TransactionMode.READONLY).execQuery("CLIENT");
			// BOB also reads CLIENT, then adds a USER tuple in a READWRITE transaction, so CLIENT
			// ends with two shared users and USER with BOB's connection as exclusive owner.
			DBTransaction b = bob.startTransaction("BOB", false, null, null, TransactionMode.READWRITE);
			b.execQuery("CLIENT");
			b.execServerCommand(ServerCommand.getCommandObjectFrom("ADD USER,USER(TUPLE(USERID(BOB)))"));

			Map<String, String> memory = menu.follow("MonitorMemory").list("MEMORY").get(0);
			assertEquals(Integer.toString(Runtime.getRuntime().availableProcessors()), memory.get("AVAILABLEPROCESSORS"));
			// number drops every non-digit, so a formatted size such as "12,345 kB" is read as
			// 12345; both sizes must be above zero.
			assertTrue(number(memory.get("USEDMEMORY")) > 0 && number(memory.get("FREEMEMORY")) > 0, memory.toString());
			// LUW rows keyed by USERID; if a user had two rows, byColumn would keep only the
			// first.
			Map<String, Map<String, String>> luws = byColumn(menu.follow("LUWPoolOverview").list("LUWLIST"), "USERID");
			assertEquals("ACTIVE READONLY", luws.get("ALICE").get("STATUS"));
			assertEquals("ACTIVE READWRITE", luws.get("BOB").get("STATUS"));
			Map<String, Map<String, String>> relvars = byColumn(menu.follow("RelvarPoolOverview").list("RELVARLIST"), "RELVARNAME");
			// CLIENT is read by both transactions: no exclusive owner, shown as an empty cell, and
			// a shared-user count of 2.
			assertEquals(Map.of("RELVARNAME", "CLIENT", "EXCLUSIVEOWNER", "", "SHAREDUSERSCOUNT", "2"), relvars.get("CLIENT"));
			// USER's exclusive owner is shown as the connection id of BOB's LUW, which ties the
			// two overviews together.
			assertEquals(luws.get("BOB").get("CONNECTIONID"), relvars.get("USER").get("EXCLUSIVEOWNER"));
			// containsAll rather than equals, because the file pool can list further files, such
			// as the one backupFile looks for.
			assertTrue(byColumn(menu.follow("DbmsFilePoolOverview").list("FILELIST"), "FILENAME").keySet().containsAll(Set.of("F1", "F2")));
		}
	}

	@Test
	void administersEngine() throws Exception {
		// Users KEPT1 and KEPT2 plus a relvar KEPT with one INT attribute K; the tuple K=1 goes in
		// a second command, after the one that defines KEPT.
		Page menu = web.selectServer().command("ADD USER,USER(TUPLE(USERID(KEPT1))TUPLE(USERID(KEPT2)));ADD RELVAR,RELVAR(TUPLE(RELVARNAME(KEPT)"
				+ "RELVARPREDICATE(made through the catalog)));ADD RELVARATTRIBUTE,RELVARATTRIBUTE(TUPLE(RELVARNAME(KEPT)ATTRIBUTENAME(K)));"
				+ "ADD ATTRIBUTE,ATTRIBUTE(TUPLE(ATTRIBUTENAME(K)TYPENAME(INT)))").exit().command("ADD KEPT,KEPT(TUPLE(K(1)))").exit();
		Page back = menu.follow("BackupEngine").enter();
		assertEquals("MainServerMenu", back.presentation());
		assertFalse(back.isError(), back.message());
		// The backup file is found through the file pool and read as text; it must hold both
		// users.
		String backup = Files.readString(backupFile(menu));
		assertTrue(backup.contains("USERID(NAME(KEPT1))") && backup.contains("USERID(NAME(KEPT2))"), backup);

		// Changes made after the backup: KEPT1 deleted, LOST and K=2 added; the checks after
		// HotRestartEngine show that the engine comes back with the backup's state.
		menu.command("DELETE USER,USER(TUPLE(USERID(KEPT1)))").exit().command("ADD USER,USER(TUPLE(USERID(LOST)));ADD KEPT,KEPT(TUPLE(K(2)))").exit();
		assertFalse(menu.follow("HotRestartEngine").enter().isError());
		// Only K=1 is left, KEPT1 is back and LOST is gone.
		assertEquals(Set.of("1"), byColumn(menu.query("KEPT"), "K").keySet());
		Set<String> users = byColumn(menu.query("USER"), "USERID").keySet();
		assertTrue(users.containsAll(Set.of("KEPT1", "KEPT2")) && !users.contains("LOST"), users.toString());

		try (DBConnection carol = connect(web.serverPort())) {
			// CAROL's READWRITE transaction adds a user and stays open, so its LUW can be killed
			// from the pool page.
			DBTransaction c = carol.startTransaction("CAROL", false, null, null, TransactionMode.READWRITE);
			c.execServerCommand(ServerCommand.getCommandObjectFrom("ADD USER,USER(TUPLE(USERID(CAROL)))"));
			Page pool = menu.follow("LUWPoolOverview");
			List<Map<String, String>> rows = pool.list("LUWLIST");
			// followRow takes a row index from 0, so CAROL's position is found with indexOf on the
			// same row map that byColumn returned.
			int row = rows.indexOf(byColumn(rows, "USERID").get("CAROL"));
			Page killed = pool.followRow("LUWLIST", row, "KillConnection");
			assertFalse(killed.isError(), killed.message());
			// The kill page reports the connection id of the row it was started from.
			assertEquals(rows.get(row).get("CONNECTIONID"), killed.value("CONNECTIONID"));
			// Exit and then Enter refresh the pool overview, which must no longer list CAROL.
			assertFalse(byColumn(killed.exit().enter().list("LUWLIST"), "USERID").containsKey("CAROL"));
			// CAROL's own client finds its connection closed on its next call.
			assertThrows(ConnectionClosedException.class, () -> c.execQuery("USER"));
			assertFalse(byColumn(menu.query("USER"), "USERID").containsKey("CAROL"), "the killed transaction is rolled back");
		}
	}

	@Test
	void shutsDownEngine() throws Exception {
		// A separate StandIn, so shutting it down leaves the harness's server up for the other
		// tests; finally closes it even when an assertion fails.
		StandIn other = standIn();
		try {
			Page back = select(other).follow("ShutdownEngine").enter();
			assertEquals("MainServerMenu", back.presentation());
			assertFalse(back.isError(), back.message());
			// Selecting the shut-down server again stays on Main's page with the no-connection
			// message.
			Page again = select(other);
			assertEquals("MainSelectSessionServer", again.presentation());
			// Only the text before the first "{" is compared, because the placeholder is filled
			// in: for a text like "No connection to {0}", only "No connection to " is compared.
			assertTrue(again.isError() && again.message().startsWith(text("NoConnectionException.Text").split("\\{")[0]), again.message());
		} finally {
			other.close();
		}
	}

	@Test
	void collectsStatisticsAndVerifiesRelvar() throws Exception {
		// Three CLIENT tuples with three distinct ids and two distinct TRUSTAUTHENTICATION values,
		// which give the statistics checked below.
		Page menu = web.selectServer().command("ADD CLIENT,CLIENT(TUPLE(CLIENTID(S1)TRUSTAUTHENTICATION(true))"
				+ "TUPLE(CLIENTID(S2)TRUSTAUTHENTICATION(false))TUPLE(CLIENTID(S3)TRUSTAUTHENTICATION(false)))").exit();
		// The name is entered as "Client", yet the statistics are found under CLIENT.
		assertFalse(menu.follow("CollectRelvarStatistics").set("RELVARNAME", "Client").enter().isError());
		assertEquals("3", menu.query("RESTRICT(RELVARCARDINALITY,EQ(RELVARNAME,NAME(CLIENT)))").get(0).get("CARDINALITY"));
		Map<String, Map<String, String>> distribution = byColumn(menu.query(
				"PROJECT(RESTRICT(ATTRIBUTEVALUEDISTRIBUTION,EQ(RELVARNAME,NAME(CLIENT))),(ATTRIBUTENAME,VALUECOUNT,FREQUENCY,STDDEV))"), "ATTRIBUTENAME");
		// CLIENTID: 3 values, each occurring once, so the frequency is 3/3 = 1.0 with no spread.
		assertEquals(Map.of("ATTRIBUTENAME", "CLIENTID", "VALUECOUNT", "3", "FREQUENCY", "1.0", "STDDEV", "0.0"), distribution.get("CLIENTID"));
		// TRUSTAUTHENTICATION: 2 values over 3 tuples, so the frequency is 3/2 = 1.5; the counts 1
		// and 2 each lie 0.5 from 1.5, so STDDEV is 0.5.
		assertEquals(Map.of("ATTRIBUTENAME", "TRUSTAUTHENTICATION", "VALUECOUNT", "2", "FREQUENCY", "1.5", "STDDEV", "0.5"),
				distribution.get("TRUSTAUTHENTICATION"));

		Page verified = menu.follow("VerifyDBRelvar").set("RELVARNAME", "CLIENT").enter();
		assertEquals("MainServerMenu", verified.presentation());
		assertFalse(verified.isError(), verified.message());
		// a backup read back with CLIENTID S2 twice: the key 9001 is violated
		menu.follow("BackupEngine").enter();
		Path backup = backupFile(menu);
		// replace changes every S1 text in the file, so restarting from it reloads CLIENT with two
		// tuples whose CLIENTID is S2.
		Files.writeString(backup, Files.readString(backup).replace("CLIENTID(NAME(S1))", "CLIENTID(NAME(S2))"));
		menu.follow("HotRestartEngine").enter();
		Page faulty = menu.follow("VerifyDBRelvar").set("RELVARNAME", "CLIENT").enter();
		// The error must name both the violated key's code and the duplicated value.
		assertTrue(faulty.isError() && faulty.message().contains("9001") && faulty.message().contains("S2"), faulty.message());
	}

	@Test
	void comparesUpgradedCatalogAndRelvar() throws Exception {
		// Two separate StandIns, one as the upgraded engine and one as the installed (sysgenned)
		// one; both are closed in finally.
		StandIn upgraded = standIn(), sysgenned = standIn();
		try {
			// Each side gets a CLIENT tuple that the other lacks, so the comparison has one row in
			// each direction.
			select(upgraded).command("ADD CLIENT,CLIENT(TUPLE(CLIENTID(NEWCLIENT)TRUSTAUTHENTICATION(true)))").exit();
			Page menu = select(sysgenned).command("ADD CLIENT,CLIENT(TUPLE(CLIENTID(OLDCLIENT)TRUSTAUTHENTICATION(false)))").exit();
			// Both engines are given on the form by host, server port and monitor port, apart from
			// the server the menu was reached through.
			Page catalog = menu.follow("CompareUpgradedToInstalledCatalog").set("UPGRADEDSERVER", "localhost")
					.set("UPGRADEDPORT", Integer.toString(upgraded.getServerPort())).set("UPGRADEDMONITORPORT", Integer.toString(upgraded.getMonitorPort()))
					.set("SYSGENNEDSERVER", "localhost").set("SYSGENNEDPORT", Integer.toString(sysgenned.getServerPort()))
					.set("SYSGENNEDMONITORPORT", Integer.toString(sysgenned.getMonitorPort())).enter();
			assertFalse(catalog.isError(), catalog.message());
			assertEquals(List.of(Map.of("RELVARNAME", "CLIENT")), catalog.list("RELVARLIST"));
			// Row 0 is CLIENT, the only row; its link compares the tuples of that relvar.
			Page relvar = catalog.followRow("RELVARLIST", 0, "CompareUpgradedToInstalledRelvar");
			assertFalse(relvar.isError(), relvar.message());
			assertEquals(List.of(Map.of("CLIENTID", "NEWCLIENT", "TRUSTAUTHENTICATION", "true")), relvar.list("UPGRADEDNOTINSYSGENNED"));
			assertEquals(List.of(Map.of("CLIENTID", "OLDCLIENT", "TRUSTAUTHENTICATION", "false")), relvar.list("SYSGENNEDNOTINUPGRADED"));
		} finally {
			upgraded.close();
			sysgenned.close();
		}
	}

	@Test
	void showsUnknownRelvarAndMissingMonitor() throws Exception {
		Page menu = web.selectServer();
		// Both functions are tried with a relvar name that does not exist.
		for (String function : List.of("CollectRelvarStatistics", "VerifyDBRelvar")) {
			Page unknown = menu.follow(function).set("RELVARNAME", "NOSUCHRELVAR").enter();
			// On the error, each function stays on its own presentation instead of going back to
			// the menu.
			assertEquals(function, unknown.presentation());
			assertTrue(unknown.isError() && unknown.message().contains("Unknown relvar NOSUCHRELVAR"), unknown.message());
		}
		// This StandIn is selected first and closed afterwards, so the menu page still points to a
		// server that no longer answers.
		StandIn gone = standIn();
		Page other = select(gone);
		gone.close();
		Page memory = other.follow("MonitorMemory");
		assertTrue(memory.isError());
		// Compared in full, with no parameters filled in.
		assertEquals(text("NoMonitorConnectionException.Text"), memory.message());
	}

	private static StandIn standIn() throws Exception {
		// The backup file goes into a new temporary directory, so instances don't share one; the
		// ports in use are read back with getServerPort and getMonitorPort.
		StandIn s = new StandIn(0, 0, Files.createTempDirectory("standin").resolve("backup"));
		s.start();
		return s;
	}

	/** Main with the stand-in's ports: the menu page, or Main's page with its message */
	private static Page select(StandIn s) throws Exception {
		return web.open("Main.wfn").set("SERVER", "localhost").set("PORT", Integer.toString(s.getServerPort()))
				.set("MONITORPORT", Integer.toString(s.getMonitorPort())).enter();
	}

	/** a connection of another client to the stand-in */
	private static DBConnection connect(int port) throws Exception {
		// A connection as client OTHERCLIENT, opened directly on the engine rather than through
		// the web client.
		return new OneShotDBConnection(new LorvaFenServer("localhost", port, 0), Set.of(), "OTHERCLIENT", Set.of(), null);
	}

	/** the backup file, as the file pool lists it */
	private static Path backupFile(Page menu) throws Exception {
		// The first pool file whose name ends in "backup"; orElseThrow fails the test when none is
		// listed.
		return Path.of(byColumn(menu.follow("DbmsFilePoolOverview").list("FILELIST"), "FILENAME").keySet().stream()
				.filter(f -> f.endsWith("backup")).findFirst().orElseThrow());
	}

	private static Map<String, Map<String, String>> byColumn(List<Map<String, String>> rows, String column) {
		// Rows keyed by one column's text; when two rows share a key, the merge function keeps the
		// first.
		return rows.stream().collect(Collectors.toMap(r -> r.get(column), r -> r, (a, b) -> a));
	}

	private static long number(String text) {
		// Drops every non-digit before parsing: "12,345 kB" gives 12345.
		return Long.parseLong(text.replaceAll("\\D", ""));
	}

	private static String text(String key) {
		// English texts, the locale the pages are compared against.
		return I18N.getString(Locale.ENGLISH, key);
	}
}
