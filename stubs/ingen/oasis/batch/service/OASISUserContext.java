// Stand-in for the platform class ingen.oasis.batch.service.OASISUserContext, written from its callers.
package ingen.oasis.batch.service;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.sql.SQLException;

/**
 * The user context of a batch process: the user of setting oasis.user (default the seed user),
 * signed in on a connection of its own to the batch database.
 */
public class OASISUserContext extends UserContext
{
	public OASISUserContext(Database db) throws SQLException
	{
		super(db.connect(), UserLogin.getUserSetting());
	}
}
