/*
 * Drives the client, client certificate and user functions through a browser, checking each
 * outcome by reading overview pages and Console query results. Before all tests, two distinct
 * certificates are generated once with the JDK's keytool and kept as DER bytes for upload. Each
 * test then starts a fresh browser, selects the server and keeps the resulting menu in a field
 * that every helper follows functions from. The rows helper turns a list into sorted, blank-joined
 * strings, so assertions compare whole lists without depending on row or algorithm order.
 */
package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The jobs of clients, client certificates and users, through the pages from the menu.
 */
class ClientsJobsTest {

	/**
	 * Static, so one harness serves the whole class; only its browser is replaced per test.
	 */
	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	/** two X.509 certificates, DER, made by keytool */
	static byte[][] certificates = new byte[2][];

	/**
	 * The main server menu of the current test; every helper starts from it, so selectServer must
	 * have run first.
	 */
	Page menu;

	@BeforeAll
	static void start() throws Exception {
		// A new temporary directory holds the keystore and the exported files.
		Path dir = Files.createTempDirectory("certificates");
		// keytool is taken from the running JVM's home, so no PATH lookup is needed.
		String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		for (int i = 0; i < certificates.length; i++) {
			// Both key pairs share one PKCS12 keystore under the aliases c0 and c1; each
			// certificate is exported to its own file, c0 or c1.
			String store = dir.resolve("ks").toString(), file = dir.resolve("c" + i).toString();
			// Each key pair gets its own name, CN=C0 or CN=C1, so the two certificates differ;
			// managesClientCertificates relies on that when it checks the replaced bytes.
			keytool(keytool, "-genkeypair", "-alias", "c" + i, "-keyalg", "EC", "-dname", "CN=C" + i, "-storetype", "PKCS12",
					"-storepass", "secret", "-keystore", store);
			// Without -rfc keytool writes the binary DER encoding, which is what the tests upload.
			keytool(keytool, "-exportcert", "-alias", "c" + i, "-storepass", "secret", "-keystore", store, "-file", file);
			certificates[i] = Files.readAllBytes(Path.of(file));
		}
	}

	static void keytool(String... command) throws Exception {
		// Errors are merged into standard output, and everything is read before waitFor, so the
		// process cannot block on a full pipe and the failure text shows both streams.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes());
		// A non-zero exit fails the setup, with keytool's output as the assertion message.
		assertEquals(0, p.waitFor(), output);
	}

	@BeforeEach
	void selectServer() throws Exception {
		// A new browser per test, so no session state from an earlier test carries over.
		web.newBrowser();
		menu = web.selectServer();
	}

	@Test
	void managesClients() throws Exception {
		// TRUSTAUTHENTICATION is set only for Alpha; beta is left at its default, which the
		// overview later shows as false.
		assertMenu(menu.follow("ClientsCreate").set("CLIENTID", "Alpha").set("TRUSTAUTHENTICATION", "true").enter());
		assertMenu(menu.follow("ClientsCreate").set("CLIENTID", "beta").enter());
		// The third upload reuses certificate 0 for another client, and the algorithm names need
		// not match the EC key, so a certificate may serve several client and algorithm pairs.
		uploadCertificate("ALPHA", "SHA256withECDSA", 0);
		uploadCertificate("BETA", "SHA256withRSA", 1);
		uploadCertificate("BETA", "MD5withRSA", 0);
		// Pattern *A matches both ALPHA and BETA, which end in A; each row is id, trust flag, then
		// the client's algorithms sorted and joined by blanks.
		assertEquals(List.of("ALPHA true SHA256withECDSA", "BETA false MD5withRSA SHA256withRSA"), clients("*A", null));
		assertEquals(List.of("BETA false MD5withRSA SHA256withRSA"), clients("B*", null));
		// The filter MD5withRSA,SHA1withRSA keeps BETA, which has MD5withRSA, and drops ALPHA;
		// BETA's row still lists all its algorithms, not only the matched one.
		assertEquals(List.of("BETA false MD5withRSA SHA256withRSA"), clients("*A", "MD5withRSA,SHA1withRSA"));

		Page manage = menu.follow("ClientsManage").set("CLIENTID", "beta").enter();
		assertEquals("ClientsManageDetails", manage.presentation());
		assertEquals("false", manage.value("TRUSTAUTHENTICATION"));
		// Renaming beta to Gamma keeps its certificates: the overview then shows GAMMA with both
		// algorithms.
		assertFalse(manage.set("CLIENTID", "Gamma").set("TRUSTAUTHENTICATION", "true").enter().isError());
		assertEquals(List.of("ALPHA true SHA256withECDSA", "GAMMA true MD5withRSA SHA256withRSA"), clients("*A", null));

		// Delete goes through a confirm page, and only entering that page removes the client.
		Page delete = menu.follow("ClientsDelete").set("CLIENTID", "gamma").enter();
		assertEquals("ClientsDeleteConfirm", delete.presentation());
		assertMenu(delete.enter());
		assertEquals(List.of("ALPHA true SHA256withECDSA"), clients("*A", null));
		// Gamma's certificates went with the client; only ALPHA's row remains in
		// CLIENTCERTIFICATE.
		assertEquals(List.of("ALPHA SHA256withECDSA"), query("PROJECT(RESTRICT(CLIENTCERTIFICATE,MATCHES(THE_STRING(CLIENTID),STRING(*A))),(CLIENTID,ALGORITHM))"));

		// a client id and an algorithm name may hold brackets
		assertMenu(menu.follow("ClientsCreate").set("CLIENTID", "Odd)1").enter());
		// In Java source "ODD\\)1" is the text ODD\)1, whose backslash escapes the bracket, so the
		// stored id is ODD)1 and the algorithm X)withRSA.
		assertNull(menu.command("ADD CLIENTCERTIFICATE,CLIENTCERTIFICATE(TUPLE(CLIENTID(ODD\\)1)ALGORITHM(X\\)withRSA)CERTIFICATE(00)))").message());
		assertEquals(List.of("ODD)1 false X)withRSA"), clients("ODD)*", "X)withRSA"));
		// Manage finds odd)1 and, on the same details page, renames it to Odd)2.
		assertFalse(menu.follow("ClientsManage").set("CLIENTID", "odd)1").enter().set("CLIENTID", "Odd)2").enter().isError());
		// The second enter confirms deleting only the certificate; the client stays, as the next
		// overview row, with no algorithms, shows.
		assertMenu(menu.follow("ClientCertificatesDelete").set("CLIENTID", "odd)2").set("ALGORITHM", "X)withRSA").enter().enter());
		assertEquals(List.of("ODD)2 false"), clients("ODD)*", null));
		assertMenu(menu.follow("ClientsDelete").set("CLIENTID", "odd)2").enter().enter());
		// No certificate rows for ODD* are left once the client is deleted.
		assertEquals(List.of(), query("RESTRICT(CLIENTCERTIFICATE,MATCHES(THE_STRING(CLIENTID),STRING(ODD*)))"));
	}

	@Test
	void managesClientCertificates() throws Exception {
		assertMenu(menu.follow("ClientsCreate").set("CLIENTID", "Cert1").enter());
		assertMenu(menu.follow("ClientsCreate").set("CLIENTID", "Cert2").enter());
		uploadCertificate("CERT1", "SHA256withECDSA", 0);
		uploadCertificate("CERT2", "SHA256withECDSA", 0);
		// CERT1 and CERT2 both hold certificate 0 under the same algorithm.
		assertEquals(List.of("CERT1 false SHA256withECDSA", "CERT2 false SHA256withECDSA"), clients("CERT*", "SHA256withECDSA"));

		Page manage = menu.follow("ClientCertificatesManage").set("CLIENTID", "cert1").set("ALGORITHM", "SHA256withECDSA").enter();
		assertEquals("ClientCertificatesManageDetails", manage.presentation());
		// Certificate 1 replaces certificate 0 for CERT1 only; the query reads the stored bytes
		// back as upper-case hex.
		assertFalse(manage.upload("CERTIFICATEFILE", "new.cer", certificates[1]).enter().isError());
		assertEquals(List.of(HexFormat.of().withUpperCase().formatHex(certificates[1])),
				query("PROJECT(RESTRICT(CLIENTCERTIFICATE,EQ(CLIENTID,NAME(CERT1))),(CERTIFICATE))"));

		Page delete = menu.follow("ClientCertificatesDelete").set("CLIENTID", "Cert1").set("ALGORITHM", "SHA256withECDSA").enter();
		assertEquals("ClientCertificatesDeleteConfirm", delete.presentation());
		assertMenu(delete.enter());
		assertEquals(List.of("CERT2 SHA256withECDSA"),
				query("PROJECT(RESTRICT(CLIENTCERTIFICATE,MATCHES(THE_STRING(CLIENTID),STRING(CERT*))),(CLIENTID,ALGORITHM))"));
		// Deleting the certificate leaves the client itself in CLIENT.
		assertEquals(List.of("CERT1 false", "CERT2 false"), query("RESTRICT(CLIENT,MATCHES(THE_STRING(CLIENTID),STRING(CERT*)))"));
	}

	@Test
	void managesUsers() throws Exception {
		assertMenu(menu.follow("UsersCreate").set("USERID", "Ann").enter());
		assertMenu(menu.follow("UsersCreate").set("USERID", "Bob").enter());
		// The web client has no upload for user certificates, so Bob gets one through a typed
		// command with a one-byte hex certificate.
		assertNull(menu.command("ADD USERCERTIFICATE,USERCERTIFICATE(TUPLE(USERID(BOB)ALGORITHM(SHA256withRSA)CERTIFICATE(00)))").message());
		// Ann has no certificate, so her row is the id alone once trimmed.
		assertEquals(List.of("ANN", "BOB SHA256withRSA"), users(menu.follow("UsersOverview")));
		assertEquals(List.of("ANN"), users(menu.follow("UsersOverview").set("USERIDPATTERN", "A*").enter()));
		assertEquals(List.of("BOB SHA256withRSA"), users(menu.follow("UsersOverview").set("SIGNINGALGORITHMS", "SHA256withRSA").enter()));

		Page manage = menu.follow("UsersManage").set("USERID", "ann").enter();
		assertEquals("UsersManageDetails", manage.presentation());
		assertFalse(manage.set("USERID", "Anna").enter().isError());
		Page delete = menu.follow("UsersDelete").set("USERID", "bob").enter();
		assertEquals("UsersDeleteConfirm", delete.presentation());
		assertMenu(delete.enter());
		assertEquals(List.of("ANNA"), users(menu.follow("UsersOverview")));
		// Deleting Bob also removed his certificate, leaving USERCERTIFICATE empty.
		assertEquals(List.of(), query("USERCERTIFICATE"));

		Page help = menu.follow("UsersOverview").help();
		// The help page takes the title of the function it explains.
		assertEquals(I18N.getString(Locale.ENGLISH, "UsersOverview.Text"), help.title());
		assertTrue(help.html().contains(">UsersOverviewHelp<"), help.html());
		// The help page can lead back to the overview it explains.
		assertEquals(List.of("ANNA"), users(help.follow("UsersOverview")));

		assertMenu(menu.follow("UsersCreate").set("USERID", "Odd)u").enter());
		assertNull(menu.command("ADD USERCERTIFICATE,USERCERTIFICATE(TUPLE(USERID(ODD\\)U)ALGORITHM(X\\)withRSA)CERTIFICATE(00)))").message());
		assertEquals(List.of("ODD)U X)withRSA"), users(menu.follow("UsersOverview").set("USERIDPATTERN", "ODD)*").set("SIGNINGALGORITHMS", "X)withRSA").enter()));
		assertMenu(menu.follow("UsersDelete").set("USERID", "odd)u").enter().enter());
		assertEquals(List.of(), query("USERCERTIFICATE"));
	}

	@Test
	void showsConstraintViolationAndNotFoundMessages() throws Exception {
		assertMenu(menu.follow("ClientsCreate").set("CLIENTID", "Zed").enter());
		Page again = menu.follow("ClientsCreate").set("CLIENTID", "zed").enter();
		assertTrue(again.isError());
		// Zed and zed are the same client id, so the second create is refused with a constraint
		// message.
		assertTrue(again.message().startsWith("Constraint 9001 is violated"), again.message());
		for (String function : new String[] { "ClientsManage", "ClientsDelete" }) {
			Page unknown = menu.follow(function).set("CLIENTID", "Nobody").enter();
			// An unknown id keeps the job on its select page, with the localized not-found text
			// naming the id as typed.
			assertEquals("ClientsSelect", unknown.presentation());
			assertEquals(I18N.getString(Locale.ENGLISH, "ClientNotFoundException.Text").replace("{0}", "Nobody"), unknown.message());
		}
	}

	/**
	 * Opens the create page, names client and algorithm, and uploads the chosen certificate as
	 * c.cer; success means back on the menu with no message.
	 */
	void uploadCertificate(String client, String algorithm, int certificate) throws Exception {
		Page create = menu.follow("ClientCertificatesCreate");
		assertEquals("ClientCertificatesCreate", create.presentation());
		assertMenu(create.set("CLIENTID", client).set("ALGORITHM", algorithm).upload("CERTIFICATEFILE", "c.cer", certificates[certificate]).enter());
	}

	static void assertMenu(Page page) {
		assertNull(page.message());
		assertEquals("MainServerMenu", page.presentation());
	}

	/**
	 * @return the rows of the clients overview, narrowed by the pattern and the algorithms
	 */
	List<String> clients(String pattern, String algorithms) throws Exception {
		// SIGNINGALGORITHMS is set only when given, so null leaves the overview unfiltered by
		// algorithm.
		Page overview = menu.follow("ClientsOverview").set("CLIENTIDPATTERN", pattern);
		return rows(algorithms == null ? overview.enter() : overview.set("SIGNINGALGORITHMS", algorithms).enter(), "CLIENTLIST");
	}

	static List<String> users(Page overview) {
		return rows(overview, "USERIDLIST");
	}

	/**
	 * @return the rows of the Console's query result, their cells joined by blanks
	 */
	List<String> query(String query) throws Exception {
		return rows(menu.follow("Console").set("QUERY", query).enter(), "QUERYRESULT");
	}

	/**
	 * Flattens a list into one string per row: cell values in the page's map order, joined by
	 * blanks and trimmed, so "ODD)2 false " with no algorithms becomes "ODD)2 false".
	 */
	static List<String> rows(Page page, String list) {
		assertNull(page.message());
		List<String> rows = new ArrayList<>();
		List<Map<String, String>> cells = page.list(list);
		for (int i = 0; i < cells.size(); i++) {
			// Copied into a LinkedHashMap, which keeps the column order of the source map while
			// the ALGORITHMS cell is replaced.
			Map<String, String> row = new LinkedHashMap<>(cells.get(i));
			if (row.containsKey("ALGORITHMS")) {
				List<String> algorithms = new ArrayList<>();
				// Nested lists are looked up by row index, which is why the loop counts with i.
				page.nestedList(list, i, "ALGORITHMS").forEach(a -> algorithms.add(a.get("ALGORITHM")));
				// Sorted so expected strings read MD5withRSA before SHA256withRSA whatever the
				// page's order.
				algorithms.sort(null);
				row.put("ALGORITHMS", String.join(" ", algorithms));
			}
			rows.add(String.join(" ", row.values()).trim());
		}
		// Rows are sorted too, so assertions do not depend on the overview's row order.
		rows.sort(null);
		return rows;
	}
}
