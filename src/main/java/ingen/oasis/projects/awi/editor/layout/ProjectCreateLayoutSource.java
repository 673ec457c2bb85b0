/*
 * Backs the page that saves the quote's current layout under a new name. The page's fields reach
 * this object through setValue under the keys LayoutName, Notice and Favorite, and getValue serves
 * them back. On "Create", actionPerformed validates the name and the layout size, stores the
 * layout through LayoutModel, optionally marks it as a favorite, saves both name lists and moves
 * to the item editor. A failed check only sets strNotice, so the page stays. "Cancel" moves to the
 * item editor without storing anything.
 */
package ingen.oasis.projects.awi.editor.layout;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;

import norian.util.Debug;
import norian.util.NString;

public class ProjectCreateLayoutSource extends ProjectEditorSource
{
    /**
     * A name longer than 18 characters is rejected, and so is a layout string longer than 8000
     * characters.
     */
    static final int MAX_LAYOUT_NAME_LENGTH = 18;
    static final int MAX_LAYOUT_LENGTH = 8000;

    String strLayoutName;
    /**
     * Starts checked, so a new layout becomes a favorite unless the user clears the box.
     */
    boolean bFavorite = true;
    /**
     * Message shown on the page; it keeps the text of an earlier failed attempt unless a later
     * check or setValue replaces it.
     */
    String strNotice;
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
            if (e != null && e.getActionCommand() != null)
            try
            {               
                URICreator uri = new URICreator(getProjectModel().getQuote());
                
                switch (e.getActionCommand())
                {                    
                    case "Create":
                        // Applies the submitted field values to this source, so it must run before
                        // strLayoutName is read.
                        e.getEnvironment().getControlRegistry().getValues();
                        strLayoutName = NString.trim(strLayoutName);
                        if (NString.blank(strLayoutName))
                            strNotice = "Must provide name for the layout.";
                        else if (strLayoutName.length() > MAX_LAYOUT_NAME_LENGTH)
                            strNotice = "Layout name must be less than " + MAX_LAYOUT_NAME_LENGTH + " characters.";
                        else if (getLayoutModel().hasLayoutName(strLayoutName))
                            strNotice = "Layout already exists. Change name or delete the existing layout first.";
                        else
                        {
                            if (getProjectModel().getQuote().getLayout().length() > MAX_LAYOUT_LENGTH)
                                strNotice = "Layout is too complex (too many columns) to save in this release. Remove columns and try again.";
                            else
                            {
                                // addLayout already saves the grown name list; the save below
                                // still matters because it writes the favorite set changed just
                                // above.
                                getLayoutModel().addLayout(getContext(), strLayoutName, getProjectModel().getQuote().getLayout());
                                
                                if (bFavorite)
                                    getLayoutModel().addFavoriteLayout(strLayoutName);
                                
                                getLayoutModel().save(e.getEnvironment().getContext());
                                e.getEnvironment().setNextPage("BidEditorEditItems:" + uri.getEncodedURI());
                            }
                        }
                        break;

                    case "Cancel":
                        e.getEnvironment().setNextPage("BidEditorEditItems:" + uri.getEncodedURI());
                        break;
                }
            }
            catch (Exception ex)
            {
                // On an exception no notice is set and no next page is chosen, so the user stays
                // on the page without a message.
                Debug.getInstance().log(ex);
            }
    }

    public String getNotice()
    {
        return strNotice;
    }
    
    /**
     * Returns null for a null or unknown key; Favorite is returned as a boxed Boolean.
     */
    @Override
    public Object getValue(String key, int nRow)
    {
        Object value = null;
        
        if (key != null)
            switch (key)
            {
                case "LayoutName":
                    value = strLayoutName;
                    break;
                    
                case "Notice":
                    value = strNotice;
                    break;
                    
                case "Favorite":
                    value = bFavorite;
                    break;
                    
            }
        
        return value;
    }
    
    /**
     * The casts throw ClassCastException for a value of the wrong type, and a null Favorite throws
     * NullPointerException on unboxing.
     */
    @Override
    public void setValue(String key, int nRow, Object value)
    {
        if (key != null)
            switch (key)
            {
                case "LayoutName":
                    strLayoutName = (String)value;
                    break;
                    
                case "Notice":
                    strNotice = (String)value;
                    break;
                    
                case "Favorite":
                    bFavorite = (Boolean)value;
                    break;                    
            }
    }    
}
