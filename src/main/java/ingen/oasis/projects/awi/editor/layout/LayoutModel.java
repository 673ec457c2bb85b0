/*
 * Keeps two name sets: every saved layout, read from the global preference "Proj.Layouts", and the
 * user's favorites, read from the "Quotes" user preference "FavoriteLayouts". Both are stored as
 * semicolon-joined strings. Each layout body lives in its own global preferences, keyed by the
 * name plus ".P" for the projection and ".W" for the column widths; addLayout writes these and
 * getLayout rebuilds XML from them. Changes to the name sets only set dirty flags, and save writes
 * a set back only when its flag is up. addLayout calls save itself, but removals and favorite
 * changes persist only through a later save call.
 */
package ingen.oasis.projects.awi.editor.layout;

import istad.chs.UserContext;
import istad.util.StringExtras;

import java.util.Arrays;
import java.util.HashSet;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class LayoutModel
{
    HashSet<String> hsLayoutNames;
    HashSet<String> hsFavoriteLayoutNames;

    /**
     * Lets save skip rewriting a preference that nothing in this instance changed.
     */
    boolean bDirtyLayoutNames = false;
    boolean bDirtyFavoriteLayoutNames = false;

    public LayoutModel(UserContext context) throws Exception
    {
        hsLayoutNames = split(context.getGlobalPreferences(null).get("Proj.Layouts", ""));
        hsFavoriteLayoutNames = split(context.getUserPreferences("Quotes").get("FavoriteLayouts", ""));

        // Drop favorites that no longer name a known layout
        hsFavoriteLayoutNames.removeIf(l -> hsLayoutNames.contains(l) == false);
    }

    /**
     * Turns a stored string into a set: "A;B;A" yields {A, B}, and a blank or null value yields an
     * empty set.
     */
    final HashSet<String> split(String value)
    {
        HashSet<String> set = new HashSet<String>();
        if (StringExtras.isBlankNULL(value) == false)
        {
            String parts[] = StringExtras.tokenize(value, ";");
            set.addAll(Arrays.asList(parts));
        }
        return set;
    }

    public String[] getLayoutNameArray()
    {
        return norian.util.HashSet.getAndSortKeysNoCase(hsLayoutNames, true);
    }

    /**
     * Matches ignoring case, so "main" is found when "Main" is stored, unlike the exact contains
     * checks in addLayout and addFavoriteLayout.
     */
    public boolean hasLayoutName(String strName)
    {
        boolean found = false;
        for (String name : hsLayoutNames)
            if (name.compareToIgnoreCase(strName) == 0)
            {
                found = true;
                break;
            }
        return found;
    }

    public void addLayout(UserContext context, String strName, String strLayout) throws Exception
    {
        // An exact duplicate name does nothing, so the existing preferences for that name are left
        // as they are.
        if (hsLayoutNames.contains(strName) == false)
        {
            // Gives the PROJECTIONMODEL and COLUMNWIDTHS elements a shared parent, so both are
            // looked up as children of the parsed node.
            if (strLayout.startsWith("<PROJECTIONMODEL>"))
                strLayout = "<X>" + strLayout + "</X>";
            IXMLNode node = DocReader.getInstance().parse(strLayout, true);
            String strProjection = DocWriter.getInstance().getString(node.getNodeAtPath("PROJECTIONMODEL"));
            // The projection is stored with NAME tags in place of COL tags; getLayout swaps them
            // back.
            strProjection = NString.replaceAll(strProjection, "<COL>", "<NAME>");
            strProjection = NString.replaceAll(strProjection, "</COL>", "</NAME>");
            String strWidths = DocWriter.getInstance().getString(node.getNodeAtPath("COLUMNWIDTHS"));
            context.getGlobalPreferences(null).set("Proj.Layout." + strName + ".P", strProjection);
            context.getGlobalPreferences(null).set("Proj.Layout." + strName + ".W", strWidths);

            // The flag must be set before the save call below so that save writes the enlarged
            // name list.
            bDirtyLayoutNames = true;
            hsLayoutNames.add(strName);

            save(context);
        }
    }

    public String getLayout(UserContext context, String strName) throws Exception
    {
        // An unknown name reads empty strings, so the result is
        // "<PROJECTIONMODEL></PROJECTIONMODEL><COLUMNWIDTHS></COLUMNWIDTHS>".
        String strProjection = context.getGlobalPreferences(null).get("Proj.Layout." + strName + ".P", "");
        strProjection = NString.replaceAll(strProjection, "<NAME>", "<COL>");
        strProjection = NString.replaceAll(strProjection, "</NAME>", "</COL>");
        String strWidths = context.getGlobalPreferences(null).get("Proj.Layout." + strName + ".W", "");

        // Wrap the projection in its root element if it lacks one
        if (strProjection.indexOf("<PROJECTIONMODEL>") == -1)
            strProjection = "<PROJECTIONMODEL>" + strProjection + "</PROJECTIONMODEL>";

        // The widths are appended after the projection, wrapped in their own element when they
        // were stored without it.
        strProjection += strWidths.indexOf("<COLUMNWIDTHS>") == -1 ? "<COLUMNWIDTHS>" + strWidths + "</COLUMNWIDTHS>" : strWidths;

        return strProjection;
    }

    /**
     * Drops only the name from the list; the ".P" and ".W" preferences stay. A favorite with that
     * name stays in this instance's favorites until the constructor next filters it out. Nothing
     * is persisted until save.
     */
    public void removeLayout(String strName)
    {
        bDirtyLayoutNames = true;
        hsLayoutNames.remove(strName);
    }

    public String[] getFavoriteLayoutNameArray()
    {
        return norian.util.HashSet.getAndSortKeysNoCase(hsFavoriteLayoutNames, true);
    }


    /**
     * Like hasLayoutName, this compares ignoring case.
     */
    public boolean hasFavoriteLayoutName(String strName)
    {
        boolean found = false;
        for (String name : hsFavoriteLayoutNames)
            if (name.compareToIgnoreCase(strName) == 0)
            {
                found = true;
                break;
            }
        return found;
    }

    /**
     * Adds a favorite only when the name exactly matches a known layout and is not already a
     * favorite in any case.
     */
    public void addFavoriteLayout(String strName)
    {
        if (hsLayoutNames.contains(strName))
            if (hasFavoriteLayoutName(strName) == false)
            {
                bDirtyFavoriteLayoutNames = true;
                hsFavoriteLayoutNames.add(strName);
            }
    }

    /**
     * Marks the favorites dirty even when the name was not a favorite, so the next save rewrites
     * the preference.
     */
    public void removeFavoriteLayout(String strName)
    {
        bDirtyFavoriteLayoutNames = true;
        hsFavoriteLayoutNames.remove(strName);
    }

    public void save(UserContext context) throws Exception
    {
        if (bDirtyLayoutNames)
        {
            context.getGlobalPreferences(null).set("Proj.Layouts", join(hsLayoutNames));
        }
        if (bDirtyFavoriteLayoutNames)
            context.getUserPreferences("Quotes").set("FavoriteLayouts", join(hsFavoriteLayoutNames));
    }

    /**
     * Builds the stored form in set iteration order: {A, B} gives "A;B" or "B;A", and an empty set
     * gives "".
     */
    String join(HashSet<String> set)
    {
        String result = null;
        for (String name : set)
        {
            if (result == null)
                result = name;
            else
                result += ";" + name;
        }
        if (result == null)
            result = "";
        return result;
    }
}
