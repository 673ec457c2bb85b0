// Stand-in for the platform class ingen.oasis.core.awi.FindQuery, written from its callers.
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.controls.DateField;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.xml.doc.IXMLNode;

/**
 * A search from the controls of a find panel. A control takes part when its layout node names a
 * column of the table (attribute column) and its value is not blank; attribute match says how:
 * like (contains, the default; with '*' a wildcard pattern), equals, min, max, range ("from:to", the default for timeframe
 * controls; either side may be empty) or in (a list split by ',' or ';'). A min or max of 0 is no
 * bound, as on the desktop find. On a quote, column may also name a value worked out from it:
 * TotalPrice:n and TotalEarnings:n (its totals of column series n) or OriginalBidDate (the first
 * bid date of the quotes of its phase, its revisions). Example:
 *   <Control name="Project" column="Project" caption="Project"/>
 *   <Control name="BidDate" type="timeframe" column="BidDate"/>
 *   <Control name="MinSell" column="TotalPrice:18" match="min"/>
 * The SQL holds no values: it selects the table's rows and every criterion is a keeper that
 * isKeeper checks on each loaded row, so the count query counts all rows of the table.
 */
public class FindQuery
{
	final IControlRegistry cr;
	final String strTable, strAlias;
	String strSelectList;
	final List<String[]> alCriteria = new ArrayList<>();	// column, match, value, caption

	public FindQuery(Object dbContext, IControlRegistry cr, String strTable, String strAlias)
	{
		this.cr = cr;
		this.strTable = strTable;
		this.strAlias = strAlias;
		this.strSelectList = strAlias + ".*";
	}
	/** The find controls: the children of ctrl when it has some, else every control of its registry. */
	List<IControl> getControls(IControl ctrl)
	{
		List<IControl> al = new ArrayList<>();
		if (ctrl instanceof IControlNWW && ((IControlNWW) ctrl).getAWWChildren() != null && !((IControlNWW) ctrl).getAWWChildren().isEmpty())
			addAll(al, ctrl);
		else if (ctrl != null && ctrl.getControlRegistry() instanceof BaseControlRegistry)
			al.addAll(((BaseControlRegistry) ctrl.getControlRegistry()).getControls());
		else if (cr instanceof BaseControlRegistry)
			al.addAll(((BaseControlRegistry) cr).getControls());
		return al;
	}
	static void addAll(List<IControl> al, IControl ctrl)
	{
		for (IControl c : ((IControlNWW) ctrl).getAWWChildren()) {
			al.add(c);
			if (c instanceof IControlNWW && ((IControlNWW) c).getAWWChildren() != null)
				addAll(al, c);
		}
	}
	static IXMLNode config(IControl ctrl)
	{
		return ctrl instanceof IControlNWW ? ((IControlNWW) ctrl).getAWWConfig() : null;
	}
	/** Collects the criteria; false when there are none. */
	public boolean buildWhere(IControl ctrl)
	{
		alCriteria.clear();
		for (IControl c : getControls(ctrl)) {
			IXMLNode n = config(c);
			String strValue = c.getStringValue();
			if (n == null || n.getAttributeValue("column") == null || strValue == null || strValue.trim().isEmpty())
				continue;
			String strMatch = n.getAttributeValue("match");
			if (strMatch == null)
				strMatch = "timeframe".equals(n.getAttributeValue("type")) ? "range" : "check".equals(n.getAttributeValue("type")) ? "equals" : "like";
			if (strMatch.equals("range") && strValue.replace(":", "").trim().isEmpty() || strMatch.matches("min|max") && compare(0, strValue.trim()) == 0)
				continue;
			String strCaption = n.getAttributeValue("caption");
			alCriteria.add(new String[] { n.getAttributeValue("column"), strMatch, strValue.trim(), strCaption == null ? c.getName() : strCaption });
		}
		return !alCriteria.isEmpty();
	}
	public boolean hasWhere()
	{
		return !alCriteria.isEmpty();
	}
	/** Always "": the criteria are checked by isKeeper, not by SQL. */
	public String getWhere()
	{
		return "";
	}
	public void setSelectList(String strSelectList)
	{
		this.strSelectList = strSelectList;
	}
	public String getSelectQuery()
	{
		return "SELECT " + strSelectList + " FROM " + strTable + " " + strAlias;
	}
	public String getCountQuery()
	{
		return "SELECT COUNT(*) FROM " + strTable + " " + strAlias;
	}
	public boolean hasKeepers()
	{
		return !alCriteria.isEmpty();
	}
	/** True when the row meets every criterion. */
	public boolean isKeeper(UserContext context, DBObject dbo) throws SQLException
	{
		for (String[] c : alCriteria)
			if (!matches(value(context, dbo, c[0]), c[1], c[2]))
				return false;
		return true;
	}
	/** The row's value of a criterion's column, or of a value worked out from a quote (see the class comment). */
	static Object value(UserContext context, DBObject dbo, String strColumn) throws SQLException
	{
		if (dbo instanceof CHSC_QUOTE) {
			CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
			if (strColumn.startsWith("TotalPrice:"))
				return quote.getTotalPrice(Integer.parseInt(strColumn.substring(11)));
			if (strColumn.startsWith("TotalEarnings:"))
				return quote.getTotalEarnings(Integer.parseInt(strColumn.substring(14)));
			if (strColumn.equals("OriginalBidDate"))
				return DBObject.query(context.getAnyConnection(), res -> res.getTimestamp(1), "SELECT MIN(BidDate) FROM CHSC_QUOTE WHERE ParentID = ? AND ParentDBID = ? AND ParentSubID = ?",
						quote.getParentID(), quote.getParentDBID(), quote.getParentSubID()).get(0);
		}
		return dbo.getValue(strColumn);
	}
	static boolean matches(Object oDB, String strMatch, String strValue)
	{
		switch (strMatch) {
			case "equals":
				return compare(oDB, strValue) == 0;
			case "min":
				return oDB != null && compare(oDB, strValue) >= 0;
			case "max":
				return oDB != null && compare(oDB, strValue) <= 0;
			case "range": {
				int n = strValue.indexOf(':');
				String strFrom = n < 0 ? strValue : strValue.substring(0, n).trim(), strTo = n < 0 ? "" : strValue.substring(n + 1).trim();
				return oDB != null && (strFrom.isEmpty() || compare(oDB, strFrom) >= 0) && (strTo.isEmpty() || compare(oDB, strTo) <= 0);
			}
			case "in":
				for (String str : strValue.split("[,;]"))
					if (compare(oDB, str.trim()) == 0)
						return true;
				return false;
			default:
				// '*' is a wildcard ("Oak*": starts with Oak); without one the text is contained
				if (oDB != null && strValue.indexOf('*') >= 0)
					return oDB.toString().trim().toUpperCase().matches(("\\Q" + strValue.toUpperCase() + "\\E").replace("*", "\\E.*\\Q"));
				return oDB != null && oDB.toString().toUpperCase().contains(strValue.toUpperCase());
		}
	}
	/** Compares a column value with typed text: numbers as numbers, dates by day, else text (any case). */
	static int compare(Object oDB, String strValue)
	{
		if (oDB == null)
			return strValue.isEmpty() ? 0 : -1;
		try {
			if (oDB instanceof Number)
				return new BigDecimal(oDB.toString()).compareTo(new BigDecimal(strValue.replace(",", "").replace("$", "")));
			if (oDB instanceof Date) {
				Date d = DateField.parseDate(strValue);
				if (d != null)
					return day((Date) oDB).compareTo(day(d));
			}
		} catch (NumberFormatException ex) {
			// not a number: compared as text below
		}
		if (oDB instanceof Boolean)
			oDB = ((Boolean) oDB) ? "Y" : "N";
		return oDB.toString().trim().compareToIgnoreCase(strValue);
	}
	static String day(Date d)
	{
		return new java.text.SimpleDateFormat("yyyyMMdd").format(d);
	}
	/** The criteria in words, e.g. "Project contains 'Mall'; Bid date from 01/01/2024 to 06/30/2024". */
	public String getVisual(IControl ctrl)
	{
		buildWhere(ctrl);
		StringBuilder sb = new StringBuilder();
		for (String[] c : alCriteria) {
			if (sb.length() > 0)
				sb.append("; ");
			sb.append(c[3]);
			switch (c[1]) {
				case "equals": sb.append(" is '").append(c[2]).append("'"); break;
				case "min": sb.append(" at least ").append(c[2]); break;
				case "max": sb.append(" at most ").append(c[2]); break;
				case "in": sb.append(" one of ").append(c[2]); break;
				case "range": {
					String[] astr = (c[2] + " ").split(":", 2);
					if (!astr[0].trim().isEmpty())
						sb.append(" from ").append(astr[0].trim());
					if (astr.length > 1 && !astr[1].trim().isEmpty())
						sb.append(" to ").append(astr[1].trim());
					break;
				}
				default: sb.append(" contains '").append(c[2]).append("'");
			}
		}
		return sb.toString();
	}
	/** The find controls' values as "name=value&..." (URL-encoded), for saving. */
	public String getPreferences(IControl ctrl)
	{
		StringBuilder sb = new StringBuilder();
		for (IControl c : getControls(ctrl)) {
			String str = c.getStringValue();
			if (c.getName() == null || str == null || config(c) == null || config(c).getAttributeValue("column") == null)
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(c.getName(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(str, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
	/** Sets the find controls back from getPreferences' text. */
	public void setPreferences(IControl ctrl, String strPrefs)
	{
		if (strPrefs == null)
			return;
		List<IControl> al = getControls(ctrl);
		for (String str : strPrefs.split("&")) {
			int n = str.indexOf('=');
			if (n <= 0)
				continue;
			String strName = URLDecoder.decode(str.substring(0, n), StandardCharsets.UTF_8);
			for (IControl c : al)
				if (strName.equals(c.getName()))
					c.setStringValue(URLDecoder.decode(str.substring(n + 1), StandardCharsets.UTF_8));
		}
	}
}
