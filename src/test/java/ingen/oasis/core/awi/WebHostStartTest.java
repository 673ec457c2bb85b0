/*
 * Boots the system on a fresh in-memory H2 database, starts the web host on a free port and checks
 * it over HTTP: a value set through one API call is read back through another, and the NewProject
 * page is served with its name field and Create button. The server is stopped even when an
 * assertion fails.
 */
package ingen.oasis.core.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.SystemIntalizer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import com.sun.net.httpserver.HttpServer;

import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** The web start on an empty database: a registered API answers through its project handler, and a registered page shows its controls. */
class WebHostStartTest {

	@Test
	void startAnswersAnApiAndServesAPage() throws Exception {
		// nanoTime gives each run its own empty database.
		System.setProperty("oasis.db.url", "jdbc:h2:mem:web" + System.nanoTime() + ";MODE=MSSQLServer;IGNORECASE=TRUE");
		BootSequence.bootGUI(SystemIntalizer.start());
		// Port 0 lets the system choose a free port, read back from the server's address below.
		HttpServer server = WebHost.start(0);
		try {
			String strBase = "http://127.0.0.1:" + server.getAddress().getPort();
			HttpClient client = HttpClient.newHttpClient();

			// Setting 45 and then reading 45 shows that the handler stored the value, not just
			// that it answered 200.
			HttpRequest set = HttpRequest.newBuilder(URI.create(strBase + "/API?ajax=SetDefaultProjectListingDays"))
					.POST(HttpRequest.BodyPublishers.ofString("{\"days\":45}")).build();
			assertEquals(200, client.send(set, HttpResponse.BodyHandlers.ofString()).statusCode());
			HttpRequest get = HttpRequest.newBuilder(URI.create(strBase + "/API?ajax=GetDefaultProjectListingDays")).build();
			assertEquals(45, new JObject(client.send(get, HttpResponse.BodyHandlers.ofString()).body()).getIntegerForKey("days"));

			HttpResponse<String> page = client.send(HttpRequest.newBuilder(URI.create(strBase + "/UI?PageID=NewProject")).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals(200, page.statusCode());
			// The page body is the failure message, so a failing run shows the HTML that was
			// served.
			assertTrue(page.body().contains("name=\"Project Name\"") && page.body().contains("value=\"Create\""), page.body());
		} finally {
			// A delay of 0 stops the server at once.
			server.stop(0);
		}
	}
}
