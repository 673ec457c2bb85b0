// Stand-in for the platform's O2O document base in ingen.oasis.o2o.data, written from the callers of the document interfaces.
package ingen.oasis.o2o.data;

import ingen.oasis.core.IApplication;
import ingen.oasis.o2o.IExchangeDocument;
import ingen.oasis.o2o.IParty;

import istad.chs.specialization.Specialization;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * The header every document carries. "My" fields are the sender's own quote, "Your" fields the
 * receiver's quote the document answers; BusinessModel is the sender's kind (REP, DISTRIBUTOR,
 * MANUFACTURER).
 */
public abstract class ExchangeDocument extends Node implements IExchangeDocument
{
	protected ExchangeDocument()
	{
		super("O2O");
	}

	/** The document kind written as the root's Type attribute. */
	public abstract String getType();

	@Override
	protected Node newChild(String strChildTag)
	{
		if (strChildTag.equals("From") || strChildTag.equals("To") || strChildTag.equals("Specifier"))
			return new Party();
		if (strChildTag.equals("ProjectNameAlias"))
			return new Node(strChildTag);
		return null;
	}

	public IParty getFrom()
	{
		return (IParty) getChild("From");
	}

	public void setFrom(IParty party)
	{
		setChild("From", (Node) party);
	}

	public IParty getTo()
	{
		return (IParty) getChild("To");
	}

	public void setTo(IParty party)
	{
		setChild("To", (Node) party);
	}

	public String getFromDBID()
	{
		return get("FromDBID");
	}

	public void setFromDBID(Object o)
	{
		set("FromDBID", o);
	}

	public String getMyReferenceID()
	{
		String str = getMyQuoteNumber();
		if (str == null || str.trim().length() == 0)
			str = get("MyQuoteID");
		return str;
	}

	/** A direct answer to one of the receiver's quotes. */
	public boolean isPrimaryDocument()
	{
		return getYourQuoteDBID() != null && getYourQuoteDBID().trim().length() > 0 && getYourQuoteID() != null;
	}

	public String getMyQuoteNumber()
	{
		return get("MyQuoteNumber");
	}

	public void setMyQuoteNumber(Object o)
	{
		set("MyQuoteNumber", o);
	}

	public void setMyQuoteDBID(Object o)
	{
		set("MyQuoteDBID", o);
	}

	public void setMyQuoteID(BigDecimal bd)
	{
		set("MyQuoteID", bd);
	}

	public String getYourQuoteDBID()
	{
		return get("YourQuoteDBID");
	}

	public void setYourQuoteDBID(String str)
	{
		set("YourQuoteDBID", str);
	}

	public BigDecimal getYourQuoteID()
	{
		return getBD("YourQuoteID");
	}

	public void setYourQuoteID(BigDecimal bd)
	{
		set("YourQuoteID", bd);
	}

	public String getProjectName()
	{
		return get("ProjectName");
	}

	public void setProjectName(String str)
	{
		set("ProjectName", str);
	}

	public ArrayList<String> getProjectNameAlias()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (Node n : this.<Node> getChildren("ProjectNameAlias"))
			al.add(n.get("Name"));
		return al;
	}

	public void addProjectNameAlias(String str)
	{
		add("ProjectNameAlias", new Node("ProjectNameAlias")).set("Name", str);
	}

	public String getLocationCity()
	{
		return get("LocationCity");
	}

	public void setLocationCity(Object o)
	{
		set("LocationCity", o);
	}

	public String getLocationState()
	{
		return get("LocationState");
	}

	public void setLocationState(Object o)
	{
		set("LocationState", o);
	}

	public Date getDocumentDate()
	{
		return getDate("DocumentDate");
	}

	public void setDocumentDate(Object o)
	{
		set("DocumentDate", o);
	}

	public Date getBidDate()
	{
		return getDate("BidDate");
	}

	public void setBidDate(Object o)
	{
		set("BidDate", o);
	}

	public Date getExpirationDate()
	{
		return getDate("ExpirationDate");
	}

	public void setExpirationDate(Object o)
	{
		set("ExpirationDate", o);
	}

	public String getNotes()
	{
		return get("Notes");
	}

	public void setNotes(Object o)
	{
		set("Notes", o);
	}

	public String getTerms()
	{
		return get("Terms");
	}

	public void setTerms(Object o)
	{
		set("Terms", o);
	}

	public String getAgentNumber()
	{
		return get("AgentNumber");
	}

	public void setAgentNumber(Object o)
	{
		set("AgentNumber", o);
	}

	public String getBusinessModel()
	{
		return get("BusinessModel");
	}

	/** Records the kind of installation sending the document. */
	public void setMyBusinessModel()
	{
		IApplication app = Specialization.getApplication();
		String str = null;
		if (app != null)
		{
			if (app.isRep())
				str = "REP";
			else if (app.isDistributor())
				str = "DISTRIBUTOR";
			else if (app.isManufacturer())
				str = "MANUFACTURER";
		}
		set("BusinessModel", str);
	}

	public boolean isFromRepresentative()
	{
		return "REP".equals(getBusinessModel());
	}

	public IParty[] getSpecifiers()
	{
		ArrayList<Party> al = getChildren("Specifier");
		return al.toArray(new IParty[al.size()]);
	}

	public void addSpecifier(IParty party)
	{
		add("Specifier", (Node) party);
	}

	/** Sum of the lines' extended sell (and earnings) over the given lines. */
	static BigDecimal total(Iterable<? extends Line> lines, boolean bEarnings)
	{
		BigDecimal bd = null;
		for (Line line : lines)
		{
			BigDecimal bdLine = bEarnings ? line.getExtendedEarnings() : line.getExtendedSell();
			if (bdLine != null)
				bd = bd == null ? bdLine : bd.add(bdLine);
		}
		return bd;
	}
}
