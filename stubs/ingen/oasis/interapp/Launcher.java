// Stand-in for the platform class ingen.oasis.interapp.Launcher, written from its callers.
package ingen.oasis.interapp;

import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserLogin;
import istad.util.Internet;

import java.awt.Component;

/** Opens a page of the web host in the browser. */
public class Launcher {
	private static final Launcher instance = new Launcher();

	public static Launcher getInstance() {
		return instance;
	}

	public void openPage(Component cmp, String strPageID) {
		Internet.surfURL(URLMaker.getInstance().getPageURL(UserLogin.getContext(), strPageID));
	}
}
