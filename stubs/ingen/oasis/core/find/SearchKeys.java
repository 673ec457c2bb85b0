// Find panel criterion: search keys (part of the find panel stand-in).
package ingen.oasis.core.find;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Up to n pairs of search key and value; each pair filled in must match one of the quote's
 * search tags (CHSC_QUOTE_ATTACHMENTS TagKey / TagValue, the value from its start).
 */
public class SearchKeys extends Condition {

	ArrayList<JTextField[]> alPairs = new ArrayList<JTextField[]>();

	public SearchKeys(String strCaption, int nPairs) {
		super(strCaption, "");
		for (int n = 0; n < nPairs; n++) {
			JTextField[] atf = {new JTextField(8), new JTextField(10)};
			add(atf[0]);
			add(new JLabel("="));
			add(atf[1]);
			alPairs.add(atf);
		}
	}

	/** key=value pairs separated by | */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		for (JTextField[] atf : alPairs) {
			if (!atf[0].getText().isBlank()) {
				sb.append(sb.length() == 0 ? "" : "|").append(atf[0].getText().trim()).append("=").append(atf[1].getText().trim());
			}
		}
		return sb.toString();
	}

	public void setValue(String str) {
		String[] astr = str == null || str.isEmpty() ? new String[0] : str.split("\\|");
		for (int n = 0; n < alPairs.size(); n++) {
			String[] astrPair = n < astr.length ? astr[n].split("=", 2) : new String[] {"", ""};
			alPairs.get(n)[0].setText(astrPair[0]);
			alPairs.get(n)[1].setText(astrPair.length > 1 ? astrPair[1] : "");
		}
	}

	public String getQuery(String strAlias) {
		StringBuilder sb = new StringBuilder();
		for (JTextField[] atf : alPairs) {
			if (!atf[0].getText().isBlank()) {
				sb.append(sb.length() == 0 ? "" : " AND ")
					.append("(SELECT COUNT(*) FROM CHSC_QUOTE_ATTACHMENTS sk WHERE sk.DBID = ").append(strAlias)
					.append(".DBID AND sk.QuoteID = ").append(strAlias).append(".QuoteID AND sk.TagKey = ")
					.append(literal(atf[0].getText().trim())).append(" AND sk.TagValue LIKE ")
					.append(literal(atf[1].getText().trim().replace('*', '%') + "%")).append(") > 0");
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
