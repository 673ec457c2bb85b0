// Stand-in for the platform class norian.swing.spell.HighlighterFactory, written from its callers.
package norian.swing.spell;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Marks likely typing slips in text fields as the user types: a word typed twice in a row
 * ("the the") and runs of three or more of the same letter. There is no dictionary here.
 */
public class HighlighterFactory
{
	static final HighlighterFactory instance = new HighlighterFactory();
	static final Pattern pSlip = Pattern.compile("\\b(\\w+)\\s+\\1\\b|(\\p{L})\\2{2,}", Pattern.CASE_INSENSITIVE);
	final Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 200, 200));

	public static HighlighterFactory getInstance()
	{
		return instance;
	}

	public void addChecker(JTextComponent tc)
	{
		tc.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e)
			{
				check(tc);
			}

			public void removeUpdate(DocumentEvent e)
			{
				check(tc);
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		check(tc);
	}

	void check(JTextComponent tc)
	{
		Highlighter h = tc.getHighlighter();
		if (h == null)
			return;
		for (Highlighter.Highlight hl : h.getHighlights())
			if (hl.getPainter() == painter)
				h.removeHighlight(hl);
		Matcher m = pSlip.matcher(tc.getText());
		while (m.find())
		{
			try
			{
				h.addHighlight(m.start(), m.end(), painter);
			}
			catch (BadLocationException ex)
			{
				return;
			}
		}
	}
}
