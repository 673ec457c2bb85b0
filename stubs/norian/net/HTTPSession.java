// Stand-in for the platform class norian.net.HTTPSession, written from its callers.
package norian.net;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import norian.json.JObject;

// A client session with one web address (cookies kept between calls), over java.net.http. Setting
// oasis.api.base (e.g. http://127.0.0.1:8080) replaces what stands before /API in the address, so
// the web host on this machine is called instead of the server the code names.
public class HTTPSession
{
	final String strURL;
	final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).connectTimeout(Duration.ofSeconds(30)).followRedirects(HttpClient.Redirect.NORMAL).build();

	public HTTPSession(String strURL)
	{
		String strBase = istad.sql.Database.setting("api.base", null);
		int n = strURL.indexOf("/API");
		this.strURL = strBase != null && n >= 0 ? strBase.replaceAll("/+$", "") + strURL.substring(n) : strURL;
	}
	// Posts the JSON and reads the JSON answer; a status other than 2xx throws.
	public JObject postWithJsonConentType(JObject jo) throws Exception
	{
		HttpRequest req = HttpRequest.newBuilder(URI.create(strURL)).timeout(Duration.ofMinutes(5))
			.header("Content-Type", "application/json; charset=utf-8")
			.POST(HttpRequest.BodyPublishers.ofString(jo.getJSON(), StandardCharsets.UTF_8)).build();
		HttpResponse<String> resp = client.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		if (resp.statusCode() / 100 != 2)
			throw new Exception("HTTP " + resp.statusCode() + " from " + strURL);
		return new JObject(resp.body());
	}
}
