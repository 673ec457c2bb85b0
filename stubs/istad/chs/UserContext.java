// Stand-in for the platform class istad.chs.UserContext, written from its callers.
package istad.chs;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.sql.DBObject;
import istad.sql.Database;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import norian.cd.ICDContext;
import norian.pref.IArea;

/**
 * A signed-in user with a database connection. The context from UserLogin keeps one connection
 * for the life of the process (callers commit on it). startTransaction() gives a context on the
 * same connection whose close() ends the unit of work with a commit, so a record it was handed to
 * stays usable; cloneNewConnection() gives a new connection of its own, committed and closed by
 * close(). Rights are read from CHSC_USERRIGHTS on each ask.
 */
public class UserContext implements Closeable, ICDContext {

	protected Connection conn;
	private final boolean bOwnConnection;
	private boolean bTransaction;
	private final CHSC_USERS user;
	private final Map<String, String> session;

	/** Signs strUserID in on conn; the context does not close conn. */
	public UserContext(Connection conn, String strUserID) throws SQLException {
		this(conn, load(conn, strUserID), PreferenceArea.newSession(), false);
	}

	protected UserContext(Connection conn, CHSC_USERS user, Map<String, String> session, boolean bOwnConnection) {
		this.conn = conn;
		this.user = user;
		this.session = session;
		this.bOwnConnection = bOwnConnection;
	}

	private static CHSC_USERS load(Connection conn, String strUserID) throws SQLException {
		CHSC_USERS u = CHSC_USERS.load(conn, strUserID);
		if (u == null)
			throw new SQLException("No such user: " + strUserID);
		if (!u.isActive())
			throw new SQLException("User is not active: " + strUserID);
		return u;
	}

	//--------------------------------- connections ---------------------------------------------

	public Connection getAnyConnection() {
		return conn;
	}

	public Connection getConnection() {
		return conn;
	}

	/** The same user on a new connection of its own. */
	public UserContext cloneNewConnection() {
		try {
			return new UserContext(Database.connect(), user, session, true);
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot open a database connection", ex);
		}
	}

	/** A context for one unit of work on this connection: close() commits it. */
	public UserContext startTransaction() {
		UserContext context = new UserContext(conn, user, session, false);
		context.bTransaction = true;
		return context;
	}

	/** The context the database finders take: this one. */
	public ICDContext getDBContext() {
		return this;
	}

	public void commit() throws SQLException {
		if (!conn.getAutoCommit())
			conn.commit();
	}

	@Override
	public void close() throws IOException {
		if (!bOwnConnection && !bTransaction)
			return;
		try {
			if (!conn.isClosed()) {
				commit();
				if (bOwnConnection)
					conn.close();
			}
		} catch (SQLException ex) {
			throw new IOException("Cannot close the connection", ex);
		}
	}

	public Date getDBTime() {
		return DBObject.getDBTime(conn);
	}

	public String getDBID() {
		try {
			return Database.getDBID(conn);
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot read the database id", ex);
		}
	}

	//--------------------------------- the user ------------------------------------------------

	public CHSC_USERS getUser() {
		return user;
	}

	public String getUserID() {
		return user.getUserID();
	}

	/** The sign-in name. */
	public String getUserName() {
		return user.getUserID();
	}

	public String getFullName() {
		return user.getFullName();
	}

	public String getAssignedTerritoryID() {
		return user.getTerritoryID();
	}

	public CHSC_TERRITORY getAssignedTerritory() {
		return CHSC_TERRITORY.getTerritory(this, getAssignedTerritoryID());
	}

	/** The user's territory IDs, the assigned one first. */
	public List<String> getTerritoryIDs() {
		List<String> al = new ArrayList<String>();
		al.add(getAssignedTerritoryID() == null ? "" : getAssignedTerritoryID());
		for (CHSC_USERTERRITORYACCESS a : CHSC_USERTERRITORYACCESS.getUserAccess(conn, getUserID())) {
			if (a.getTerritoryID() != null && !al.contains(a.getTerritoryID()))
				al.add(a.getTerritoryID());
		}
		return al;
	}

	/** The user's territories as a SQL list, e.g. 'EAST', 'WEST' (the assigned one first). */
	public String getTerritoryIDAccessList() {
		StringBuilder sb = new StringBuilder();
		for (String str : getTerritoryIDs())
			sb.append(sb.length() == 0 ? "" : ", ").append(DBObject.quote(str));
		return sb.toString();
	}

	/** The customer (distributor) a customer user belongs to. */
	public String getDistributorID() {
		return user.getDistributorID();
	}

	public String getSubmittalTag() {
		return user.getSubmittalTag();
	}

	public boolean isAgencyUser() {
		return user.isAgencyUser();
	}

	public boolean isCustomerUser() {
		return user.isCustomerUser();
	}

	public boolean isManufacturerUser() {
		return user.isManufacturerUser();
	}

	/** Whether the user holds every bit of nLevel in area nArea (a level of 0 or less: any right there). */
	public boolean hasAccess(int nArea, int nLevel) {
		return user.hasAccess(conn, nArea, nLevel);
	}

	public void tryAccess(int nArea, int nLevel) {
		if (!hasAccess(nArea, nLevel))
			throw new NoAccessException("User " + getUserID() + " has no access to area " + nArea + " at level " + nLevel);
	}

	//--------------------------------- preferences ---------------------------------------------

	public IArea getGlobalPreferences(String strArea) {
		return PreferenceArea.global(strArea);
	}

	public IArea getUserPreferences(String strArea) {
		return PreferenceArea.user(getUserID(), strArea);
	}

	public IArea getSessionPreferences(String strArea) {
		return PreferenceArea.session(session, strArea);
	}

	//--------------------------------- reporting -----------------------------------------------

	/** Reports a failed action of event e (an ActionEvent) to the log. */
	public void notify(Object e, String strMessage, Exception ex) {
		Logger.getLogger(UserContext.class.getName()).log(Level.WARNING, strMessage + " [" + getUserID() + "]", ex);
	}
}
