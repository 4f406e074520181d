/*
 * Checks the Main page of the web client: its default values, selecting the harness's server to
 * reach the menu and the Console, finding that server again in a new session, and the error pages
 * for an unreachable port or a blank server name.
 */
package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The Main job: select a server, get its menu, and find it memorized next time.
 */
class MainTest {

	@RegisterExtension
	static final WebClientHarness web = new WebClientHarness();

	@BeforeEach
	void newBrowser() {
		web.newBrowser();
	}

	@Test
	void selectsServerShowsMenuAndMemorizesServer() throws Exception {
		Page main = web.open("Main.wfn");
		// Before any server is chosen, the form shows its defaults.
		assertEquals("Localhost", main.value("SERVER"));
		assertEquals("50000", main.value("PORT"));
		assertEquals("50002", main.value("MONITORPORT"));
		assertEquals("false", main.value("CAPTUREDDL"));
		// Selecting with false leaves the menu's CAPTUREDDL text empty; with true it shows the
		// capture notice.
		assertEquals("", web.selectServer(false).value("CAPTUREDDL"));

		Page menu = web.selectServer(true);
		assertEquals("localhost", menu.value("SERVER"));
		assertEquals(Integer.toString(web.serverPort()), menu.value("PORT"));
		assertEquals(Integer.toString(web.monitorPort()), menu.value("MONITORPORT"));
		assertEquals(I18N.getString(Locale.ENGLISH, "SelectSessionServer.DDLBeingCaptured"), menu.value("CAPTUREDDL"));
		assertTrue(menu.links().contains("Console"));
		// The menu links to the Console but not back to Main.
		assertFalse(menu.links().contains("Main"));
		Page console = menu.follow("Console");
		assertEquals(I18N.getString(Locale.ENGLISH, "Console.Text"), console.title());
		assertEquals("localhost", console.value("SERVER"));
		Page back = console.exit();
		assertEquals("MainServerMenu", back.presentation());
		assertEquals("localhost", back.value("SERVER"));

		// In a new session, Main's form is filled with the last selected server and ports.
		web.newSession();
		Page again = web.open("Main.wfn");
		assertEquals("localhost", again.value("SERVER"));
		assertEquals(Integer.toString(web.serverPort()), again.value("PORT"));
		assertEquals(Integer.toString(web.monitorPort()), again.value("MONITORPORT"));
	}

	@Test
	void refusesUnreachableServerAndEmptyServerName() throws Exception {
		int closedPort;
		// Binding port 0 gets a free port; closing the socket leaves a port nobody listens on, so
		// connecting to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Page refused = web.open("Main.wfn").set("PORT", Integer.toString(closedPort))
				.set("MONITORPORT", Integer.toString(web.monitorPort())).enter();
		String text = I18N.getString(Locale.ENGLISH, "NoConnectionException.Text");
		assertEquals("MainSelectSessionServer", refused.presentation());
		assertTrue(refused.isError());
		// Only the text before {0} is compared, because the placeholder is filled in.
		assertTrue(refused.message().startsWith(text.substring(0, text.indexOf("{0}"))), refused.message());
		// A refused selection stores no server, so the Console cannot open.
		assertTrue(web.open("Console.wfn").isError(), "no server in the session");

		// A server name of one blank is refused, with a message naming the SERVER field.
		Page empty = web.open("Main.wfn").set("SERVER", " ").enter();
		assertEquals("MainSelectSessionServer", empty.presentation());
		assertTrue(empty.isError());
		assertTrue(empty.message().contains("SERVER"), empty.message());
	}
}
