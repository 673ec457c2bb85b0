// Stand-in for the platform class ingen.oasis.core.FindPanel, written from its callers.
package ingen.oasis.core;

import ingen.oasis.core.find.Condition;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import norian.util.Debug;

/**
 * A panel of search criteria (its FindPanelComponents) that builds the find query. The
 * criteria shown and their layout come from the <content> of its *_Configuration.xml, in
 * the WindowConfiguration format, each <control name="..."/> naming a criterion by caption;
 * without one, every criterion is shown in a column. The values typed are kept as
 * <FIND><COND NAME="caption">value</COND>...</FIND> (getXML / setXML).
 */
public class FindPanel extends JPanel {

	/** A find query and its readable form. */
	public static class Query {
		String strQuery;
		String strVisual;

		Query(String strQuery, String strVisual) {
			this.strQuery = strQuery;
			this.strVisual = strVisual;
		}

		public String getQuery() {
			return strQuery;
		}

		public String getVisual() {
			return strVisual;
		}
	}

	FindPanelComponents components;
	UserContext context;

	public FindPanel(String strConfigurationFile, FindPanelComponents components) {
		super(new BorderLayout());
		this.components = components;
		WindowConfiguration wc = new WindowConfiguration(getContext(), getClass(), strConfigurationFile);
		wc.setControls(strName -> components.getConditions().get(strName));
		Component content;
		if (wc.hasSection("content")) {
			content = wc.newContent(this, this);
		} else {
			JPanel pnl = new JPanel();
			pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
			for (Condition cond : components.getConditions().values()) {
				cond.setAlignmentX(0f);
				pnl.add(cond);
			}
			content = pnl;
		}
		JScrollPane sp = new JScrollPane(content);
		sp.getVerticalScrollBar().setUnitIncrement(16);
		Dimension d = content.getPreferredSize();
		sp.setPreferredSize(new Dimension(Math.min(d.width + 30, MainFontAdjust.getRatio(720)), Math.min(d.height + 10, MainFontAdjust.getRatio(520))));
		add(sp, BorderLayout.CENTER);
	}

	public UserContext getContext() {
		if (context == null) {
			context = UserLogin.getContext();
		}
		return context;
	}

	/** The criterion with this caption, or null. */
	public Condition getCondition(String strName) {
		return components.getConditions().get(strName);
	}

	/** Columns the find query selects; the whole row by default. */
	public String getSelectList(UserContext context, String strAlias) {
		return strAlias + ".*";
	}

	/** Adds the user's security restriction to the query; none by default. */
	public String getSecurityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery) throws SQLException {
		return strQuery;
	}

	/** The query on the table (with its alias) for the criteria set. */
	public Query getQuery(UserContext context, String strTable, String strAlias) throws SQLException {
		StringBuilder sbWhere = new StringBuilder();
		StringBuilder sbVisual = new StringBuilder();
		for (Condition cond : components.getConditions().values()) {
			String str = cond.getQuery(strAlias);
			if (str != null && !str.isBlank()) {
				sbWhere.append(" AND (").append(str).append(")");
				String strVisual = cond.getVisual();
				if (strVisual != null) {
					sbVisual.append(sbVisual.length() == 0 ? "" : " AND ").append(strVisual);
				}
			}
		}
		String strQuery = "SELECT " + getSelectList(context, strAlias) + " FROM " + strTable + " " + strAlias + " WHERE 1 = 1" + sbWhere;
		return new Query(getSecurityFilter(context, strAlias, " AND ", strQuery), sbVisual.toString());
	}

	/** The records the components' isKeeper keeps, in order. */
	public ArrayList<DBObject> prune(UserContext context, DBObject[] dbos) throws SQLException {
		ArrayList<DBObject> al = new ArrayList<DBObject>();
		if (dbos != null) {
			for (DBObject dbo : dbos) {
				if (components.isKeeper(context, dbo)) {
					al.add(dbo);
				}
			}
		}
		return al;
	}

	public String getXML() {
		StringBuilder sb = new StringBuilder("<FIND>");
		for (java.util.Map.Entry<String, Condition> e : components.getConditions().entrySet()) {
			String str = e.getValue().getValue();
			if (str != null && !str.isEmpty()) {
				sb.append("<COND NAME=\"").append(escape(e.getKey())).append("\">").append(escape(str)).append("</COND>");
			}
		}
		return sb.append("</FIND>").toString();
	}

	/** Sets the criteria to a getXML text; criteria it does not name are cleared. */
	public void setXML(String strXML) {
		for (Condition cond : components.getConditions().values()) {
			cond.setValue("");
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strXML))).getDocumentElement();
			for (Element e : WindowConfiguration.children(root)) {
				Condition cond = getCondition(e.getAttribute("NAME"));
				if (cond != null) {
					cond.setValue(e.getTextContent());
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	static String escape(String str) {
		return norian.util.NString.escapeChars(str);
	}

	public void requestFocus() {
		for (Condition cond : components.getConditions().values()) {
			if (cond.isShowing()) {
				cond.requestFocus();
				return;
			}
		}
	}
}
