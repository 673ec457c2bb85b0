// Stand-in for the platform class istad.util.SpellCheckButton, written from its callers.
package istad.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

// A button that checks the words of a text area against a word list, one word a line: setting
// oasis.spell.words (environment OASIS_SPELL_WORDS), default /usr/share/dict/words. The words
// not in the list are shown to the user; without a list the user is told so.
public class SpellCheckButton extends JButton
{
	static Set<String> words;
	JTextArea ta;

	public SpellCheckButton()
	{
		super("ABC");
		setToolTipText("Check spelling");
		addActionListener(e -> check());
	}
	public void set(JTextArea ta)
	{
		this.ta = ta;
	}
	static synchronized Set<String> words()
	{
		if (words == null) {
			File file = new File(istad.sql.Database.setting("spell.words", "/usr/share/dict/words"));
			words = new java.util.HashSet<String>();
			try {
				for (String strWord : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
					words.add(strWord.trim().toLowerCase(Locale.US));
			} catch (Exception ex) {
				Debug.log("No word list for spell checking: " + file);
			}
		}
		return words;
	}
	void check()
	{
		if (ta == null)
			return;
		Set<String> set = words();
		if (set.isEmpty()) {
			JOptionPane.showMessageDialog(this, "No word list is available for spell checking.", "Spelling", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		LinkedHashSet<String> hsUnknown = new LinkedHashSet<String>();
		for (String strWord : ta.getText().split("[^\\p{L}']+")) {
			String str = strWord.replaceAll("^'+|'+$", "");
			if (str.length() > 1 && !set.contains(str.toLowerCase(Locale.US)))
				hsUnknown.add(str);
		}
		JOptionPane.showMessageDialog(this, hsUnknown.isEmpty() ? "No spelling errors found." : "Words not found:\n" + String.join(", ", hsUnknown), "Spelling", JOptionPane.INFORMATION_MESSAGE);
	}
}
