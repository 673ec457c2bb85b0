// Stand-in for the platform class istad.util.Preferences, written from its callers.
package istad.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

// This machine's own settings (dialog sizes, check boxes, last choices), kept as a properties
// file: setting oasis.local.prefs (environment OASIS_LOCAL_PREFS), default
// <user.home>/.oasis/preferences.properties. Every set writes the file.
// Values: a button's selected state as true/false, a combo box's selected item as text, a
// window's bounds as "x,y,width,height", a colour as #RRGGBB, a font as "name,style,size".
public class Preferences
{
	static Properties props;
	// The file props was read from; another file (e.g. another user home) is read afresh.
	static File fileProps;

	static File getFile()
	{
		String str = istad.sql.Database.setting("local.prefs", null);
		if (str == null)
			return new File(new File(System.getProperty("user.home"), ".oasis"), "preferences.properties");
		return new File(str);
	}
	static synchronized Properties props()
	{
		File file = getFile();
		if (props == null || !file.equals(fileProps)) {
			props = new Properties();
			fileProps = file;
			if (file.exists())
				try (InputStream is = new FileInputStream(file)) {
					props.load(is);
				} catch (Exception ex) {
					Debug.log(ex);
				}
		}
		return props;
	}
	public static synchronized void save()
	{
		File file = getFile();
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(file)) {
			props().store(os, "local preferences");
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}
	static String value(String strKey)
	{
		return props().getProperty(strKey);
	}

	public static boolean get(String strKey, boolean bDefault)
	{
		String str = value(strKey);
		return str == null ? bDefault : Boolean.parseBoolean(str);
	}
	public static int get(String strKey, int nDefault)
	{
		String str = value(strKey);
		return str == null ? nDefault : norian.math.Integer.parse(str);
	}
	// The stored text, or null.
	public static String get(String strKey)
	{
		return value(strKey);
	}
	public static Color get(String strKey, Color colorDefault)
	{
		try {
			String str = value(strKey);
			return str == null ? colorDefault : Color.decode(str);
		} catch (NumberFormatException ex) {
			return colorDefault;
		}
	}
	public static Font get(String strKey, Font fontDefault)
	{
		String str = value(strKey);
		String[] astr = str == null ? new String[0] : str.split(",");
		if (astr.length != 3)
			return fontDefault;
		return new Font(astr[0], norian.math.Integer.parse(astr[1]), norian.math.Integer.parse(astr[2]));
	}
	public static String get(String strKey, String strDefault)
	{
		String str = value(strKey);
		return str == null ? strDefault : str;
	}
	// Restores a stored state into a button, combo box or window; false when none is stored.
	public static boolean get(String strKey, Object oControl)
	{
		String str = value(strKey);
		if (str == null)
			return false;
		if (oControl instanceof AbstractButton)
			((AbstractButton)oControl).setSelected(Boolean.parseBoolean(str));
		else if (oControl instanceof JComboBox)
			select((JComboBox<?>)oControl, str);
		else if (oControl instanceof Component) {
			String[] astr = str.split(",");
			if (astr.length != 4)
				return false;
			Rectangle r = new Rectangle(norian.math.Integer.parse(astr[0]), norian.math.Integer.parse(astr[1]), norian.math.Integer.parse(astr[2]), norian.math.Integer.parse(astr[3]));
			if (r.width <= 0 || r.height <= 0)
				return false;
			((Component)oControl).setBounds(r);
		} else
			return false;
		return true;
	}
	// As get(key, control), with a default used when nothing is stored.
	public static void get(String strKey, Object oControl, Object oDefault)
	{
		if (get(strKey, oControl) || oDefault == null)
			return;
		if (oControl instanceof AbstractButton)
			((AbstractButton)oControl).setSelected(Boolean.parseBoolean(oDefault.toString()));
		else if (oControl instanceof JComboBox)
			select((JComboBox<?>)oControl, oDefault.toString());
	}
	static void select(JComboBox<?> cmb, String str)
	{
		for (int n = 0; n < cmb.getItemCount(); n++)
			if (String.valueOf(cmb.getItemAt(n)).equals(str)) {
				cmb.setSelectedIndex(n);
				return;
			}
	}

	// Stores a value (boolean, number, text) or the state of a button, combo box or window.
	public static void set(String strKey, Object value)
	{
		String str;
		if (value instanceof AbstractButton)
			str = String.valueOf(((AbstractButton)value).isSelected());
		else if (value instanceof JComboBox)
			str = String.valueOf(((JComboBox<?>)value).getSelectedItem());
		else if (value instanceof Color)
			str = String.format("#%06X", ((Color)value).getRGB() & 0xFFFFFF);
		else if (value instanceof Font)
			str = ((Font)value).getName() + "," + ((Font)value).getStyle() + "," + ((Font)value).getSize();
		else if (value instanceof Component) {
			Rectangle r = ((Component)value).getBounds();
			str = r.x + "," + r.y + "," + r.width + "," + r.height;
		} else
			str = value == null ? null : value.toString();
		synchronized (Preferences.class) {
			if (str == null)
				props().remove(strKey);
			else
				props().setProperty(strKey, str);
			save();
		}
	}
}
