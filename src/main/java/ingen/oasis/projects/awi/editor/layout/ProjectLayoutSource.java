/*
 * Backs the page that manages saved layouts, where each layout row has a checkbox keyed
 * "Favorite_<name>" and one keyed "Delete_<name>". getValue reports each layout's current favorite
 * state and shows every delete box unchecked. setValue applies checkbox changes directly to the
 * in-memory LayoutModel. "Save" gathers the submitted values and then persists them with
 * LayoutModel.save, while "Cancel" moves to the item editor without calling save.
 */
package ingen.oasis.projects.awi.editor.layout;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;

import norian.util.Debug;

public class ProjectLayoutSource extends ProjectEditorSource
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e != null && e.getActionCommand() != null)
            try
            {               
                URICreator uri = new URICreator(getProjectModel().getQuote());
                
                switch (e.getActionCommand())
                {                    
                    case "Save":
                        e.getEnvironment().getControlRegistry().getValues(); // applies the favorite and delete checkboxes
                        
                        // Must follow getValues so that both dirty flags already reflect the
                        // checkbox changes.
                        getLayoutModel().save(e.getEnvironment().getContext());

                        e.getEnvironment().setNextPage("BidEditorEditItems:" + uri.getEncodedURI());
                        break;

                    case "Cancel":
                        e.getEnvironment().setNextPage("BidEditorEditItems:" + uri.getEncodedURI());
                        break;
                }
            }
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
    }

    @Override
    public Object getValue(String key, int nRow)
    {
        Object value = null;
        
        if (key != null)
            try
            {
                if (key.startsWith("Favorite_"))
                {
                    // "Favorite_Main" checks the name "Main", ignoring case.
                    value = getLayoutModel().hasFavoriteLayoutName(key.substring("Favorite_".length()));
                }
                else if (key.startsWith("Delete_"))
                    value = false;
            }
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        
        return value;
    }
    
    @Override
    public void setValue(String key, int nRow, Object value)
    {
        if (key != null)
            try
            {
                if (key.startsWith("Favorite_"))
                {
                    String strName = key.substring("Favorite_".length());
                    // Values that are not Boolean are ignored. True adds the favorite only if the
                    // layout exists; false removes it and marks the favorites dirty.
                    if (value instanceof Boolean)
                        if ((Boolean)value)
                            getLayoutModel().addFavoriteLayout(strName);
                        else
                            getLayoutModel().removeFavoriteLayout(strName);
                }
                else if (key.startsWith("Delete_"))
                {
                    // Only a checked box deletes; the layout name leaves the list, but a favorite
                    // with that name stays in the favorites set here.
                    if (value instanceof Boolean && (Boolean)value)
                    {
                        getLayoutModel().removeLayout(key.substring("Delete_".length()));
                    }
                }                
            }
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
    }    
}
