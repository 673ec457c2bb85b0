// Stand-in for the platform class ingen.oasis.core.find.LabeledDateRange, written from its callers.
package ingen.oasis.core.find;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A date range, either end open. $C in the template becomes the condition on the date column
 * (from the start of the first day to the end of the last).
 */
public class LabeledDateRange extends Condition {

	static final DateTimeFormatter[] FORMATS = {DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("M/d/yyyy"), DateTimeFormatter.ofPattern("M/d/yy")};

	String strColumn;
	JTextField tfFrom = new JTextField(8);
	JTextField tfTo = new JTextField(8);

	public LabeledDateRange(String strCaption, String strTemplate, String strColumn) {
		super(strCaption, strTemplate);
		this.strColumn = strColumn;
		add(tfFrom);
		add(new JLabel("to"));
		add(tfTo);
		tfFrom.setToolTipText("yyyy-mm-dd or m/d/yyyy");
		tfTo.setToolTipText("yyyy-mm-dd or m/d/yyyy");
	}

	public void setTimeframe(String strFrom, String strTo) {
		tfFrom.setText(strFrom == null ? "" : strFrom);
		tfTo.setText(strTo == null ? "" : strTo);
	}

	public String getValue() {
		return tfFrom.getText().isBlank() && tfTo.getText().isBlank() ? "" : tfFrom.getText().trim() + "|" + tfTo.getText().trim();
	}

	public void setValue(String str) {
		String[] astr = (str == null ? "" : str).split("\\|", -1);
		setTimeframe(astr[0], astr.length > 1 ? astr[1] : "");
	}

	static LocalDate parse(String str) {
		for (DateTimeFormatter f : FORMATS) {
			try {
				return LocalDate.parse(str.trim(), f);
			} catch (DateTimeParseException ex) {
			}
		}
		return null;
	}

	public String getQuery(String strAlias) {
		LocalDate dFrom = parse(tfFrom.getText());
		LocalDate dTo = parse(tfTo.getText());
		if (dFrom == null && dTo == null) {
			return null;
		}
		String strCol = strColumn.replace("$T", strAlias);
		String strCond = dFrom != null ? strCol + " >= " + literal(dFrom.toString()) : "";
		if (dTo != null) {
			strCond += (strCond.isEmpty() ? "" : " AND ") + strCol + " < " + literal(dTo.plusDays(1).toString());
		}
		return fill(strAlias).replace("$C", "(" + strCond + ")");
	}

	public void requestFocus() {
		tfFrom.requestFocus();
	}
}
