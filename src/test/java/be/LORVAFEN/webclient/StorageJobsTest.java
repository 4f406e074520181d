/*
 * Drives the storage jobs end to end through the web pages, with checks made both on the pages and
 * straight on the server's relvars. Each test starts a function from the server menu with run,
 * fills its fields, presses Enter and checks the returned Page with ok, list, value and
 * presentation. The helpers relvar, clustered and hashed set up what a job needs, either with one
 * command string or through a create page. After a change or deletion, a query on relvars such as
 * STORAGESPACE or RECORDATTRIBUTE confirms what the server holds. Each test uses its own name
 * prefix, so a name pattern in one test never matches rows another test leaves behind.
 */
package be.LORVAFEN.webclient;

import static be.LORVAFEN.webclient.Page.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of DBMS files, storage spaces, record types, record attributes, index components and
 * space calculations, through their pages from the menu.
 */
class StorageJobsTest {

	/**
	 * One harness for the whole class gives every test its server page, its ports, direct URL
	 * opening, and query and command calls.
	 */
	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	/** starts the function from the menu, fills the fields (name, text, ...) and presses Enter */
	private static Page run(String function, String... fields) throws Exception {
		// Always starts from the page selectServer gives, so a call does not depend on the page
		// the test was last on. The Page it returns is not checked; callers wrap it in ok or test
		// isError themselves.
		return web.selectServer().follow(function).fill(fields).enter();
	}

	/** the rows' texts of the columns, joined by blanks */
	private static List<String> column(List<Map<String, String>> rows, String... columns) {
		// Keeps the order of the rows, with no sorting. For a row {ORDINAL=10,
		// ATTRIBUTENAME=RA_B1} and the columns ORDINAL, ATTRIBUTENAME it gives "10 RA_B1". A
		// column missing from a row appears as "null", because String.join writes null that way.
		List<String> values = new ArrayList<>();
		for (Map<String, String> r : rows) {
			List<String> cells = new ArrayList<>();
			for (String c : columns) {
				cells.add(r.get(c));
			}
			values.add(String.join(" ", cells));
		}
		return values;
	}

	/** a relvar with attributes of type INT */
	private static void relvar(String name, String... attributes) throws Exception {
		// Builds one script of ADD statements separated by ";": the relvar with its name as
		// predicate, then an INT attribute and a relvar link for each name. Names are pasted in as
		// given, so a name holding ")" must already be escaped, as "RA\\)S" in Java. With no
		// attributes, only the relvar is added.
		StringBuilder c = new StringBuilder("ADD RELVAR,RELVAR(TUPLE(RELVARNAME(" + name + ")RELVARPREDICATE(" + name + ")))");
		for (String a : attributes) {
			c.append(";ADD ATTRIBUTE,ATTRIBUTE(TUPLE(ATTRIBUTENAME(" + a + ")TYPENAME(INT)))")
					.append(";ADD RELVARATTRIBUTE,RELVARATTRIBUTE(TUPLE(RELVARNAME(" + name + ")ATTRIBUTENAME(" + a + ")))");
		}
		// The whole script goes to the server in one command call.
		web.selectServer().command(c.toString());
	}

	/**
	 * Creates a clustered space with 10 pages and 2 extents. The key is a comma list: "A,B" later
	 * shows up as the locator attributes "1 A 2 B", and "" gives a space with no key.
	 */
	private static void clustered(String file, int id, String key) throws Exception {
		ok(run("ClusteredRecordSpaceCreate", "FILENAME", file, "STORAGESPACEID", "" + id, "PAGECOUNT", "10", "EXTENTSCOUNT", "2", "CLUSTERINGKEY", key));
	}

	/**
	 * Creates a hashed space with 20 pages, gap compression threshold 3, at most 4 gaps and 1
	 * extent. The overview in managesStorageSpacesOfAFile expects back exactly these values.
	 */
	private static void hashed(String file, int id) throws Exception {
		ok(run("HashedRecordSpaceCreate", "FILENAME", file, "STORAGESPACEID", "" + id, "PAGECOUNT", "20", "GAPCOMPRESSIONTHRESHOLD", "3",
				"MAXIMUMGAPS", "4", "EXTENTSCOUNT", "1"));
	}

	/**
	 * Compares pages against the English text of the message key, so the tests do not repeat the
	 * wording of the catalogue.
	 */
	private static String message(String key, String... parameters) {
		return I18N.getInstance().getMessage(Locale.ENGLISH, key, parameters);
	}

	@Test
	void managesDbmsFiles() throws Exception {
		// dfB is created before dfA, so only ORDERBYNAME can put dfA first in the list that
		// follows.
		ok(run("DbmsFilesCreate", "FILENAME", "dfB", "PAGESIZE", "8192"));
		ok(run("DbmsFilesCreate", "FILENAME", "dfA", "PAGESIZE", "4096"));
		Page overview = ok(run("DbmsFilesOverview", "NAMEPATTERN", "df*", "ORDERBYNAME", "true"));
		assertEquals(List.of("dfA", "dfB"), column(overview.list("FILELIST"), "FILENAME"));
		Page details = ok(run("DbmsFilesManage", "FILENAME", "dfB"));
		assertEquals("8192", details.value("PAGESIZE"));
		// The details page stays open, so setting PAGESIZE and pressing Enter updates the file
		// that was just shown.
		ok(details.set("PAGESIZE", "2048").enter());
		// With the list sorted by name, the sizes read dfA 4096 and then dfB's new 2048.
		assertEquals(List.of("4096", "2048"), column(ok(run("DbmsFilesOverview", "NAMEPATTERN", "df*", "ORDERBYNAME", "true")).list("FILELIST"), "PAGESIZE"));

		// Gives dfA one space of each kind plus locator attributes K1 and K2, so deleting the file
		// has dependent rows to remove.
		clustered("dfA", 1, "K1,K2");
		hashed("dfA", 2);
		// Deleting is two steps: the function first shows a confirm page, and only Enter on that
		// page goes back to the menu.
		Page confirm = ok(run("DbmsFilesDelete", "FILENAME", "dfA"));
		assertEquals("DbmsFilesDeleteConfirm", confirm.presentation());
		assertEquals("MainServerMenu", ok(confirm.enter()).presentation());
		assertEquals(List.of("dfB"), column(ok(run("DbmsFilesOverview", "NAMEPATTERN", "df*")).list("FILELIST"), "FILENAME"));
		// Each storage relvar must hold no rows for dfA. The relvar name is the assertion message,
		// so a failure names the relvar that still has rows.
		for (String relvar : new String[] { "STORAGESPACE", "CLUSTEREDRECORDSPACE", "CLUSTEREDRECORDSPACELOCATTRS", "HASHEDRECORDSPACE" }) {
			assertEquals(List.of(), web.selectServer().query("RESTRICT(" + relvar + ",EQ(FILENAME,FILENAME(dfA)))"), relvar);
		}
	}

	@Test
	void managesStorageSpacesOfAFile() throws Exception {
		ok(run("DbmsFilesCreate", "FILENAME", "ssf", "PAGESIZE", "4096"));
		clustered("ssf", 1, "A,B");
		hashed("ssf", 2);
		Page overview = ok(run("StorageSpaceOverview", "FILENAME", "ssf"));
		// Map.of equality means each row must hold exactly these keys. The clustering key "A,B" is
		// listed as ordinal and name pairs.
		assertEquals(List.of(Map.of("STORAGESPACEID", "1", "PAGECOUNT", "10", "EXTENTSCOUNT", "2", "LOCATORATTRIBUTES", "1 A 2 B")),
				overview.list("CLUSTEREDRECORDSPACELIST"));
		assertEquals(List.of(Map.of("STORAGESPACEID", "2", "PAGECOUNT", "20", "EXTENTSCOUNT", "1", "MAXIMUMGAPS", "4", "GAPCOMPRESSIONTHRESHOLD", "3")),
				overview.list("HASHEDRECORDSPACELIST"));

		Page clustered = ok(run("ClusteredRecordSpaceManage", "FILENAME", "ssf", "STORAGESPACEID", "1"));
		assertEquals("A,B", clustered.value("CLUSTERINGKEY"));
		// Two updates in a row: extents 3 with key B, then key C on the page the first Enter
		// returns.
		ok(ok(clustered.set("EXTENTSCOUNT", "3").set("CLUSTERINGKEY", "B").enter()).set("CLUSTERINGKEY", "C").enter());
		ok(run("HashedRecordSpaceManage", "FILENAME", "ssf", "STORAGESPACEID", "2").set("EXTENTSCOUNT", "7").enter());
		overview = ok(run("StorageSpaceOverview", "FILENAME", "ssf"));
		// "3 1 C" shows that each key change replaced the earlier locator attributes instead of
		// adding to them: only C is left, at ordinal 1.
		assertEquals(List.of("3 1 C"), column(overview.list("CLUSTEREDRECORDSPACELIST"), "EXTENTSCOUNT", "LOCATORATTRIBUTES"));
		assertEquals(List.of("7"), column(overview.list("HASHEDRECORDSPACELIST"), "EXTENTSCOUNT"));
		// For a hashed space, the generic manage function is expected to stop at the
		// StorageSpaceSelect presentation.
		assertEquals("StorageSpaceSelect", ok(run("StorageSpaceManage", "FILENAME", "ssf", "STORAGESPACEID", "2")).presentation());

		// Space 3 exists only so that the generic StorageSpaceDelete has a space of its own to
		// remove.
		hashed("ssf", 3);
		// Each pair is a delete function and the space id it removes. The confirm page of each is
		// named after the function with "Confirm" added.
		for (String[] delete : new String[][] { { "ClusteredRecordSpaceDelete", "1" }, { "HashedRecordSpaceDelete", "2" }, { "StorageSpaceDelete", "3" } }) {
			Page confirm = ok(run(delete[0], "FILENAME", "ssf", "STORAGESPACEID", delete[1]));
			assertEquals(delete[0] + "Confirm", confirm.presentation());
			assertEquals("MainServerMenu", ok(confirm.enter()).presentation());
		}
		overview = ok(run("StorageSpaceOverview", "FILENAME", "ssf"));
		assertEquals(List.of(), overview.list("CLUSTEREDRECORDSPACELIST"));
		assertEquals(List.of(), overview.list("HASHEDRECORDSPACELIST"));
		// Deleting the clustered space must also remove its locator attribute rows.
		assertEquals(List.of(), web.selectServer().query("RESTRICT(CLUSTEREDRECORDSPACELOCATTRS,EQ(FILENAME,FILENAME(ssf)))"));

		// a file name may hold brackets
		ok(run("DbmsFilesCreate", "FILENAME", "odd)f", "PAGESIZE", "4096"));
		// Pages take the name as typed, with no escaping.
		clustered("odd)f", 1, "A");
		hashed("odd)f", 2);
		assertEquals(List.of("1"), column(ok(run("StorageSpaceOverview", "FILENAME", "odd)f")).list("CLUSTEREDRECORDSPACELIST"), "STORAGESPACEID"));
		assertEquals("StorageSpaceSelect", ok(run("StorageSpaceManage", "FILENAME", "odd)f", "STORAGESPACEID", "2")).presentation());
		for (String[] delete : new String[][] { { "ClusteredRecordSpaceDelete", "1" }, { "HashedRecordSpaceDelete", "2" } }) {
			assertEquals("MainServerMenu", ok(ok(run(delete[0], "FILENAME", "odd)f", "STORAGESPACEID", delete[1])).enter()).presentation());
		}
		// In a query, the same name must be escaped as odd\)f.
		assertEquals(List.of(), web.selectServer().query("RESTRICT(STORAGESPACE,EQ(FILENAME,FILENAME(odd\\)f)))"));

		// the extents count may be left empty
		ok(run("ClusteredRecordSpaceCreate", "FILENAME", "ssf", "STORAGESPACEID", "4", "PAGECOUNT", "10", "CLUSTERINGKEY", "A"));
		// Both spaces leave EXTENTSCOUNT out of the fields.
		ok(run("HashedRecordSpaceCreate", "FILENAME", "ssf", "STORAGESPACEID", "5", "PAGECOUNT", "20", "GAPCOMPRESSIONTHRESHOLD", "3", "MAXIMUMGAPS", "4"));
		overview = ok(run("StorageSpaceOverview", "FILENAME", "ssf"));
		// The left-out extents count reads back as 0. Spaces 1 to 3 were deleted above, so each
		// list holds only the new space.
		assertEquals(List.of("4 0"), column(overview.list("CLUSTEREDRECORDSPACELIST"), "STORAGESPACEID", "EXTENTSCOUNT"));
		assertEquals(List.of("5 0"), column(overview.list("HASHEDRECORDSPACELIST"), "STORAGESPACEID", "EXTENTSCOUNT"));
	}

	@Test
	void managesRecordTypes() throws Exception {
		// Creates the relvar and its attributes as server rows, which the record type pages need.
		relvar("RT_R", "RT_A1", "RT_A2", "RT_A3");
		// T1 gets RT_A1 as a locator index attribute; T2, created next, gets none.
		ok(run("RecordTypesCreate", "RELVARNAME", "RT_R", "RECORDTYPENAME", "T1", "FILENAME", "rtf", "STORAGESPACEID", "1", "RECORDATTRIBUTES",
				"RT_A1,RT_A2", "LOCATORINDEXATTRIBUTES", "RT_A1", "MAXIMUMLENGTH", "100"));
		ok(run("RecordTypesCreate", "RELVARNAME", "RT_R", "RECORDTYPENAME", "T2", "FILENAME", "rtf", "STORAGESPACEID", "2", "RECORDATTRIBUTES",
				"RT_A3", "MAXIMUMLENGTH", "50"));
		// Only T1 gets an INDEXATTRIBUTE row, for RT_A1.
		assertEquals(List.of("T1 RT_A1"), column(web.selectServer().query("RESTRICT(INDEXATTRIBUTE,EQ(RELVARNAME,NAME(RT_R)))"), "RECORDTYPENAME", "ATTRIBUTENAME"));

		// Following the overview with no criteria returns an error page. That same page is then
		// filled and entered.
		Page overview = web.selectServer().follow("RecordTypesOverview");
		assertTrue(overview.isError());
		assertTrue(overview.message().startsWith("Please enter selection criteria"), overview.message());
		assertEquals(List.of("T1", "T2"), column(ok(overview.fill("RELVARNAME", "RT_R").enter()).list("RECORDTYPELIST"), "RECORDTYPENAME"));
		// The name pattern alone finds both types of RT_R.
		assertEquals(2, ok(run("RecordTypesOverview", "NAMEPATTERN", "RT_*")).list("RECORDTYPELIST").size());
		// Filtering on file and space picks out T2, the only type in space 2.
		assertEquals(List.of("T2"), column(ok(run("RecordTypesOverview", "FILENAME", "rtf", "STORAGESPACEID", "2")).list("RECORDTYPELIST"),
				"RECORDTYPENAME"));

		Page details = ok(run("RecordTypesManage", "RELVARNAME", "RT_R", "RECORDTYPENAME", "T1"));
		assertEquals(List.of("RT_A1", "RT_A2"), column(details.list("RECORDATTRIBUTELIST"), "ATTRIBUTENAME"));
		// One Enter both renames T1 to T1X and moves it to space 3.
		ok(details.set("RECORDTYPENAME", "T1X").set("STORAGESPACEID", "3").enter());
		// The whole row is compared, so the overview row must carry only these four columns.
		assertEquals(List.of(Map.of("RECORDRELVARNAME", "RT_R", "RECORDTYPENAME", "T1X", "RECORDFILENAME", "rtf", "RECORDSTORAGESPACEID", "3")),
				ok(run("RecordTypesOverview", "FILENAME", "rtf", "STORAGESPACEID", "3")).list("RECORDTYPELIST"));

		// Given only the relvar, delete shows a list of its types to choose from; choosing a name
		// then leads to the confirm page.
		Page select = ok(run("RecordTypesDelete", "RELVARNAME", "RT_R"));
		assertEquals(2, select.list("RECORDTYPELIST").size());
		Page confirm = ok(select.set("RECORDTYPENAME", "T2").enter());
		assertEquals(List.of("RT_A3"), column(confirm.list("RECORDATTRIBUTELIST"), "ATTRIBUTENAME"));
		assertEquals("MainServerMenu", ok(confirm.enter()).presentation());
		assertEquals(List.of("T1X"), column(ok(run("RecordTypesOverview", "RELVARNAME", "RT_R")).list("RECORDTYPELIST"), "RECORDTYPENAME"));
		// Deleting T2 also removed its record attribute rows.
		assertEquals(List.of(), web.selectServer().query("RESTRICT(RECORDATTRIBUTE,EQ(RECORDTYPENAME,NAME(T2)))"));
	}

	@Test
	void managesRecordAttributesFromTheRecordTypesRows() throws Exception {
		relvar("RA_R", "RA_B1", "RA_B2", "RA_B3");
		ok(run("RecordTypesCreate", "RELVARNAME", "RA_R", "RECORDTYPENAME", "T", "FILENAME", "raf", "STORAGESPACEID", "1", "RECORDATTRIBUTES",
				"RA_B1", "MAXIMUMLENGTH", "10"));
		// The given ordinal 50 goes to the first name, and the next one follows 10 higher, at 60.
		// RA_B1 got 10 when the type was created.
		ok(run("RecordAttributesCreate", "RELVARNAME", "RA_R", "RECORDTYPENAME", "T", "ATTRIBUTENAME", "RA_B2,RA_B3", "ORDINAL", "50"));
		Page type = ok(run("RecordTypesManage", "RELVARNAME", "RA_R", "RECORDTYPENAME", "T"));
		// Rows come sorted by ordinal.
		assertEquals(List.of("10 RA_B1", "50 RA_B2", "60 RA_B3"), column(type.list("RECORDATTRIBUTELIST"), "ORDINAL", "ATTRIBUTENAME"));

		// Row indexes start at 0, so row 1 is RA_B2; its manage page offers the current ordinal as
		// NEWORDINAL.
		Page manage = ok(type.followRow("RECORDATTRIBUTELIST", 1, "RecordAttributesManage"));
		assertEquals("50", manage.value("NEWORDINAL"));
		ok(manage.set("NEWORDINAL", "5").enter());
		type = ok(run("RecordTypesManage", "RELVARNAME", "RA_R", "RECORDTYPENAME", "T"));
		// Ordinal 5 moves RA_B2 to the top, in front of RA_B1.
		assertEquals(List.of("5 RA_B2", "10 RA_B1", "60 RA_B3"), column(type.list("RECORDATTRIBUTELIST"), "ORDINAL", "ATTRIBUTENAME"));
		// Row 2 is now RA_B3, which has ordinal 60.
		Page confirm = ok(type.followRow("RECORDATTRIBUTELIST", 2, "RecordAttributesDelete"));
		assertEquals("60", confirm.value("ORDINAL"));
		ok(confirm.enter());
		// Compared as a set, since the order of the query result is not fixed.
		assertEquals(Set.of("10 RA_B1", "5 RA_B2"), Set.copyOf(column(web.selectServer().query("RESTRICT(RECORDATTRIBUTE,EQ(RELVARNAME,NAME(RA_R)))"), "ORDINAL", "ATTRIBUTENAME")));

		// names may hold brackets
		relvar("RA\\)S", "RA\\)C");
		// The relvar and the type are made by command, with their brackets escaped.
		web.selectServer().command("ADD RECORDTYPE,RECORDTYPE(TUPLE(RELVARNAME(RA\\)S)RECORDTYPENAME(T\\)1)FILENAME(raf)STORAGESPACEID(1)MAXIMUMLENGTH(10)))");
		// On the pages, the same names are typed unescaped. With no ORDINAL given, the attribute
		// gets 10.
		ok(run("RecordAttributesCreate", "RELVARNAME", "RA)S", "RECORDTYPENAME", "T)1", "ATTRIBUTENAME", "RA)C"));
		type = ok(run("RecordTypesManage", "RELVARNAME", "RA)S", "RECORDTYPENAME", "T)1"));
		assertEquals(List.of("10 RA)C"), column(type.list("RECORDATTRIBUTELIST"), "ORDINAL", "ATTRIBUTENAME"));
		ok(ok(type.followRow("RECORDATTRIBUTELIST", 0, "RecordAttributesDelete")).enter());
		assertEquals(List.of(), web.selectServer().query("RESTRICT(RECORDATTRIBUTE,EQ(RELVARNAME,NAME(RA\\)S)))"));
	}

	@Test
	void managesIndexComponents() throws Exception {
		// Two components of IX on relvar IC_R, at ordinals 1 and 2.
		ok(run("IndexComponentCreate", "INDEXNAME", "IX", "RELVARNAME", "IC_R", "EXPRESSION", "C1", "ORDINAL", "1"));
		ok(run("IndexComponentCreate", "INDEXNAME", "IX", "RELVARNAME", "IC_R", "EXPRESSION", "C2", "ORDINAL", "2"));
		// The manage function finds a component by its expression, here C2, and opens its details.
		Page details = ok(run("IndexComponentManage", "INDEXNAME", "IX", "RELVARNAME", "IC_R", "ATTRIBUTENAME", "C2"));
		assertEquals("IndexComponentManageDetails", details.presentation());
		assertEquals("2", details.value("ORDINAL"));
		// Changes both the expression and the ordinal of the same component.
		ok(details.set("EXPRESSION", "C3").set("ORDINAL", "3").enter());
		// Delete finds the component by ordinal, and its confirm page shows the expression.
		Page confirm = ok(run("IndexComponentDelete", "INDEXNAME", "IX", "RELVARNAME", "IC_R", "ORDINAL", "1"));
		assertEquals("C1", confirm.value("EXPRESSION"));
		assertEquals("MainServerMenu", ok(confirm.enter()).presentation());
		// Only the updated component is left: IX, C3, ordinal 3.
		assertEquals(List.of("IX C3 3"), column(web.selectServer().query("RESTRICT(INDEXCOMPONENT,EQ(RELVARNAME,NAME(IC_R)))"), "INDEXNAME", "EXPRESSION", "ORDINAL"));

		// Names with brackets, typed unescaped, go through create, manage and the delete confirm
		// page.
		ok(run("IndexComponentCreate", "INDEXNAME", "I)X", "RELVARNAME", "IC)R", "EXPRESSION", "C)1", "ORDINAL", "1"));
		assertEquals("1", ok(run("IndexComponentManage", "INDEXNAME", "I)X", "RELVARNAME", "IC)R", "ATTRIBUTENAME", "C)1")).value("ORDINAL"));
		assertEquals("C)1", ok(run("IndexComponentDelete", "INDEXNAME", "I)X", "RELVARNAME", "IC)R", "ORDINAL", "1")).value("EXPRESSION"));
	}

	@Test
	void calculatesSpace() throws Exception {
		relvar("SC_R", "SC_A", "SC_B");
		// Gives type INT the size hint "4 bytes", which every INT attribute of both relvars here
		// then shows.
		web.selectServer().command("ADD TYPESPACECALCHINT,TYPESPACECALCHINT(TUPLE(TYPENAME(INT)TYPESIZEHINT(4 bytes)))");
		ok(run("DbmsFilesCreate", "FILENAME", "scf", "PAGESIZE", "4096"));
		clustered("scf", 1, "");
		// The calculation page needs the server and monitor ports of the harness as well as the
		// relvar.
		Page calc = ok(run("SpaceCalculations", "SERVER", "localhost", "PORT", "" + web.serverPort(), "MONITORPORT", "" + web.monitorPort(),
				"RELVARNAME", "SC_R"));
		assertEquals(List.of("SC_A 4 bytes", "SC_B 4 bytes"), column(calc.list("ATTRIBUTELIST"), "ATTRIBUTENAME", "TYPESIZEHINT"));
		// With a file and a space given, the page size 4096 comes from file scf. The 100 × 1000 =
		// 100000 bytes of entries over 4096-byte pages come to about 24.4 pages, and 25 is
		// expected.
		calc = ok(calc.fill("FILENAME", "scf", "STORAGESPACEID", "1", "ENTRYSIZE", "100", "ENTRYCOUNT", "1000").enter());
		assertEquals("25 4096", calc.value("PAGECOUNT") + " " + calc.value("CALCULATEDPAGESIZE"));
		// Clears the file and space and gives a hashed space type, a page size and a gap count.
		// The page size read back is the 1000 entered.
		calc = ok(calc.fill("FILENAME", "", "STORAGESPACEID", "", "STORAGESPACETYPE", "Hashedrec", "PAGESIZE", "1000", "GAPCOUNT", "2").enter());
		assertEquals("125 1000", calc.value("PAGECOUNT") + " " + calc.value("CALCULATEDPAGESIZE"));
		// PAGESIZE 1000 is still filled in, so giving a file as well must fail.
		Page both = calc.fill("FILENAME", "scf", "STORAGESPACEID", "1").enter();
		assertTrue(both.isError());
		assertEquals(message("FileNameAndPageSizeException.Text"), both.message());
		// Leaving only the file fails with a message checked as literal text, not through a
		// catalogue key.
		Page lone = both.fill("STORAGESPACEID", "", "PAGESIZE", "").enter();
		assertEquals("Give both a file and a storage space", lone.message());
		// Going back to the relvar choice keeps SC_R filled in.
		Page other = ok(lone.action("Select other relvar"));
		assertEquals("SpaceCalculationsSelectRelvar", other.presentation());
		assertEquals("SC_R", other.value("RELVARNAME"));

		// The INT hint added above applies to SC_C too, with no new hint needed.
		relvar("SC\\)S", "SC_C");
		ok(run("DbmsFilesCreate", "FILENAME", "sc)f", "PAGESIZE", "4096"));
		clustered("sc)f", 1, "");
		calc = ok(run("SpaceCalculations", "SERVER", "localhost", "PORT", "" + web.serverPort(), "MONITORPORT", "" + web.monitorPort(),
				"RELVARNAME", "SC)S"));
		assertEquals(List.of("SC_C 4 bytes"), column(calc.list("ATTRIBUTELIST"), "ATTRIBUTENAME", "TYPESIZEHINT"));
		// File sc)f, typed unescaped, gives the same 25 pages as scf.
		calc = ok(calc.fill("FILENAME", "sc)f", "STORAGESPACEID", "1", "ENTRYSIZE", "100", "ENTRYCOUNT", "1000").enter());
		assertEquals("25 4096", calc.value("PAGECOUNT") + " " + calc.value("CALCULATEDPAGESIZE"));
	}

	@Test
	void unknownItemsShowTheirNotFoundMessages() throws Exception {
		// Fields are written as name,value pairs in one comma string.
		String space = "FILENAME,nofile,STORAGESPACEID,9";
		String type = "RELVARNAME,NOREL,RECORDTYPENAME,NOTYPE";
		// Each case holds the function prefix, its fields and the stem of the exception key.
		String[][] cases = { { "DbmsFiles", "FILENAME,nofile", "DbmsFile" }, { "StorageSpace", space, "StorageSpace" },
				{ "ClusteredRecordSpace", space, "ClusteredRecordSpace" }, { "HashedRecordSpace", space, "HashedRecordSpace" },
				{ "RecordTypes", type, "NoSuchRecordType" } };
		for (String[] c : cases) {
			String[] fields = c[1].split(",");
			// The values sit at indexes 1 and 3 of the split fields. For "FILENAME,nofile" the
			// only parameter is "nofile".
			String[] parameters = fields.length == 2 ? new String[] { fields[1] } : new String[] { fields[1], fields[3] };
			// For example, "DbmsFile" gives DbmsFileNotFoundException.Text, while
			// "NoSuchRecordType" stays NoSuchRecordTypeException.Text.
			String exception = c[2] + (c[2].startsWith("NoSuch") ? "" : "NotFound") + "Exception.Text";
			// Both Manage and Delete must report the unknown item.
			for (String function : new String[] { c[0] + "Manage", c[0] + "Delete" }) {
				Page page = run(function, fields);
				assertTrue(page.isError(), function);
				assertEquals(message(exception, parameters), page.message(), function);
			}
		}
		// Selects the server first, then opens the record attribute functions directly by URL with
		// query parameters instead of through the menu.
		web.selectServer();
		for (String function : new String[] { "RecordAttributesManage", "RecordAttributesDelete" }) {
			// The message must carry all three unknown names, in the order relvar, type,
			// attribute.
			Page page = web.open(function + ".wfn?RELVARNAME=NOREL&RECORDTYPENAME=NOTYPE&ATTRIBUTENAME=NOATTR");
			assertEquals(message("NoSuchRecordAttributeException.Text", "NOREL", "NOTYPE", "NOATTR"), page.message(), function);
		}
	}
}
