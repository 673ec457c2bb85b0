/*
 * Applies a saved layout to the current quote. On "UseLayout" it takes the URI element after
 * "Layout" as the layout name, and if that name is known it rebuilds the layout XML through
 * LayoutModel.getLayout. It then stores the XML on the quote, saves the quote on a connection from
 * the user context and moves to the item editor. A blank or unknown name leaves the quote
 * unchanged and sets no next page.
 */
package ingen.oasis.projects.awi.editor.layout;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class ProjectUseLayoutSource extends ProjectEditorSource
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
            if (e != null && e.getActionCommand() != null)
            try
            {               
                UserContext context = e.getEnvironment().getContext();
                URICreator uri = new URICreator(getProjectModel().getQuote());
                
                switch (e.getActionCommand())
                {                    
                    case "UseLayout":
                        URIToObject uto = new URIToObject(getURI());
                        String strLayout = uto.getURIElementAfter("Layout");
                        // The known-name check ignores case, while getLayout reads preferences
                        // under the name exactly as given.
                        if (NString.blank(strLayout) == false)
                            if (getLayoutModel().hasLayoutName(strLayout))
                            {
                                getProjectModel().getQuote().setLayout(getLayoutModel().getLayout(context, strLayout));
                                // If saving the quote throws, the exception is logged below and
                                // navigation is skipped, although the layout is already set on the
                                // in-memory quote.
                                getProjectModel().getQuote().save(context.getAnyConnection());
                                e.getEnvironment().setNextPage("BidEditorEditItems:" + uri.getEncodedURI());
                            }

                        break;
                    }
                }
            
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
    }
}
