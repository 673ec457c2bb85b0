// Stand-in for the platform class ingen.oasis.o2o.data.Mapper, written from the callers of IMapper.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import norian.util.Debug;

/**
 * Maps a sender's codes to local IDs. Known pairs are kept in O2O_MAP (sender DBID, kind, their
 * code, local ID). Otherwise a document from this same database keeps its IDs, a code that is a
 * local ID is taken as it is, and parties are matched by name; with a component the user is asked
 * and the answer kept.
 */
public class Mapper implements IMapper
{
	static String getMapped(UserContext context, String strFromDBID, String strKind, String strTheirID) throws SQLException
	{
		Connection conn = context.getAnyConnection();
		try (PreparedStatement ps = conn.prepareStatement(
				"SELECT LocalID FROM O2O_MAP WHERE FromDBID = ? AND Kind = ? AND TheirID = ?"))
		{
			ps.setString(1, strFromDBID == null ? "" : strFromDBID);
			ps.setString(2, strKind);
			ps.setString(3, strTheirID);
			try (ResultSet rs = ps.executeQuery())
			{
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	static void putMapped(UserContext context, String strFromDBID, String strKind, String strTheirID, String strLocalID)
			throws SQLException
	{
		Connection conn = context.getAnyConnection();
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM O2O_MAP WHERE FromDBID = ? AND Kind = ? AND TheirID = ?"))
		{
			ps.setString(1, strFromDBID == null ? "" : strFromDBID);
			ps.setString(2, strKind);
			ps.setString(3, strTheirID);
			ps.executeUpdate();
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO O2O_MAP (FromDBID, Kind, TheirID, LocalID) VALUES (?, ?, ?, ?)"))
		{
			ps.setString(1, strFromDBID == null ? "" : strFromDBID);
			ps.setString(2, strKind);
			ps.setString(3, strTheirID);
			ps.setString(4, strLocalID);
			ps.executeUpdate();
		}
		context.commit();
	}

	static boolean blank(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	/** The party's code at the sender: its record ID when sent, else its name. */
	static String theirID(IParty party)
	{
		String str = party instanceof Party ? ((Party) party).getPartyID() : null;
		return blank(str) ? party.getName() : str;
	}

	static boolean sameDatabase(UserContext context, String strFromDBID)
	{
		return !blank(strFromDBID) && strFromDBID.equals(Node.str(context.getDBID()));
	}

	boolean exists(UserContext context, String strKind, String strID) throws SQLException
	{
		if (blank(strID))
			return false;
		if (strKind.equals(PartyFactory.CUSTOMER))
			return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID) != null;
		if (strKind.equals(PartyFactory.REPRESENTATIVE))
		{
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, strID);
			return rep != null;
		}
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strID) != null;
	}

	String byName(UserContext context, String strKind, String strName) throws SQLException
	{
		if (blank(strName))
			return null;
		if (strKind.equals(PartyFactory.CUSTOMER))
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strName);
			return dist == null ? null : dist.getDistributorID();
		}
		if (strKind.equals(PartyFactory.REPRESENTATIVE))
		{
			CHSC_REPRESENTATIVES[] reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, false);
			if (reps != null)
				for (CHSC_REPRESENTATIVES rep : reps)
					if (strName.equalsIgnoreCase(rep.getMailName()) || strName.equalsIgnoreCase(rep.getCompanyName()))
						return rep.getRepresentativeID();
			return null;
		}
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context, strName);
		return mfg == null ? null : mfg.getManufacturerID();
	}

	/** The local ID for the sender's code and name, from the map, the same database, an ID match or the name. */
	String resolve(UserContext context, String strFromDBID, String strKind, String strTheirID, String strName) throws SQLException
	{
		if (blank(strTheirID))
			return null;
		String strID = getMapped(context, strFromDBID, strKind, strTheirID);
		if (strID == null && (sameDatabase(context, strFromDBID) || strKind.equals(PartyFactory.MANUFACTURER))
				&& exists(context, strKind, strTheirID))
			strID = strTheirID;
		if (strID == null)
			strID = byName(context, strKind, strName);
		return strID;
	}

	/** Asks the user for the local ID when nothing matched; a valid answer is kept in the map. */
	String ask(Component cmp, UserContext context, String strFromDBID, String strKind, String strTheirID, String strLabel)
			throws SQLException
	{
		if (cmp == null || GraphicsEnvironment.isHeadless() || blank(strTheirID))
			return null;
		String strKindName = strKind.charAt(0) + strKind.substring(1).toLowerCase();
		String strID = JOptionPane.showInputDialog(cmp, "Local " + strKindName.toLowerCase() + " ID for " + strLabel + ":",
				"Map " + strKindName, JOptionPane.QUESTION_MESSAGE);
		if (blank(strID))
			return null;
		strID = strID.trim();
		if (!exists(context, strKind, strID))
		{
			JOptionPane.showMessageDialog(cmp, "No " + strKindName.toLowerCase() + " with ID " + strID);
			return null;
		}
		putMapped(context, strFromDBID, strKind, strTheirID, strID);
		return strID;
	}

	String party(Component cmp, UserContext context, String strFromDBID, String strKind, IParty party)
	{
		if (party == null)
			return null;
		try
		{
			String strTheirID = theirID(party);
			String strID = resolve(context, strFromDBID, strKind, strTheirID, party.getName());
			if (strID == null)
				strID = ask(cmp, context, strFromDBID, strKind, strTheirID,
						party.getName() + " " + (party.getCity() == null ? "" : party.getCity()) + " "
								+ (party.getState() == null ? "" : party.getState()));
			return strID;
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	public String getCustomerID(UserContext context, String strFromDBID, IParty party)
	{
		return party(null, context, strFromDBID, PartyFactory.CUSTOMER, party);
	}

	public String getCustomerID(Component cmp, UserContext context, IDocument doc, IParty party)
	{
		return party(cmp, context, doc.getFromDBID(), PartyFactory.CUSTOMER, party);
	}

	public String getRepresentativeID(UserContext context, String strFromDBID, IParty party)
	{
		return party(null, context, strFromDBID, PartyFactory.REPRESENTATIVE, party);
	}

	public String getRepresentativeID(Component cmp, UserContext context, IDocument doc, IParty party)
	{
		return party(cmp, context, doc.getFromDBID(), PartyFactory.REPRESENTATIVE, party);
	}

	public String getManufactuerID(UserContext context, String strFromDBID, String strTheirManufacturerID)
	{
		try
		{
			return resolve(context, strFromDBID, PartyFactory.MANUFACTURER, strTheirManufacturerID, strTheirManufacturerID);
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	public String getManufactuerID(Component cmp, UserContext context, IDocument doc, String strTheirManufacturerID,
			String strCatalogNumber)
	{
		String strID = getManufactuerID(context, doc.getFromDBID(), strTheirManufacturerID);
		if (strID == null)
		{
			try
			{
				strID = ask(cmp, context, doc.getFromDBID(), PartyFactory.MANUFACTURER, strTheirManufacturerID,
						"manufacturer " + strTheirManufacturerID + (strCatalogNumber == null ? "" : " (" + strCatalogNumber + ")"));
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return strID;
	}
}
