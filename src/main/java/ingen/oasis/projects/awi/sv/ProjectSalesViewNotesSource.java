/*
 * Notes data source for the sales view. It maps three note fields to the current quote of the
 * project phase and handles the Save action. Save pulls form values into the quote, saves the
 * phase, refreshes the form and moves to the ProjectSalesView page for the phase.
 */
package ingen.oasis.projects.awi.sv;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;

import norian.util.Debug;

public class ProjectSalesViewNotesSource extends ProjectSalesViewSource
{  

    public ProjectSalesViewNotesSource() 
    {
    }

    /**
     * Only the "Save" command is handled; other commands and a null event do nothing.
     */
    @Override
    public void actionPerformed(ActionEvent ae) 
    {
         if (ae != null)
        {
            String actionCommand = ae.getActionCommand();
            if (actionCommand.equals("Save")) 
            {
                try 
                {
                    // Control values are pulled into the model before saving and pushed back
                    // afterwards, so the form shows whatever the save left in the model. If the
                    // save fails, navigation is skipped and the user stays on the page.
                    ae.getEnvironment().getControlRegistry().getValues();
                    getProjectModel().getPhaseTS().save(this.getContext(),false);
                    ae.getEnvironment().getControlRegistry().setValues();
                    URICreator uric = new URICreator(this.getProjectModel().getPhase());
                    // The next page is "ProjectSalesView:" followed by the phase URI, so the user
                    // returns to the sales view of the same phase.
                    ae.getEnvironment().setNextPage("ProjectSalesView:" + uric.getURI());
                }
                catch (Exception ex) 
                {
                    Debug.getInstance().log(ex);
                    // A failure anywhere in the steps above is logged and then rolled back.
                    rollbackFailedSave();
                } 
            }
        }
    }

    /**
     * The row is ignored and unknown field names do nothing. A non-String value throws
     * ClassCastException, and a null field name throws in the switch; both are caught and logged,
     * and the quote is left unchanged. "ExternalNotes" writes the quote notes.
     */
    @Override
    public void setValue(String fieldName, int nRow, Object o) 
    {
         try 
         {
            switch (fieldName) 
            {
                case "Remarks" -> pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setRemarks((String) o);
                case "InternalNotes" -> pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setInternalNotes((String) o);
                case "ExternalNotes" -> pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().setQuoteNotes((String) o);
            }
         }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }

    @Override
    public Object getValue(String fieldName, int nRow) 
    {
        // Stays null for an unknown field name or when reading the quote throws.
        Object o = null;
        try 
        {
            switch (fieldName) 
            {
                case "Remarks" -> o = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getRemarks();
                case "InternalNotes" -> o = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getInternalNotes();
                case "ExternalNotes" -> o = pm.getPhaseTS().getCurrentQuoteTransactionSet().getQuote().getQuoteNotes();
            }

        } catch (Exception ex) 
        {
            Debug.getInstance().log(ex);
        }
        return o;
    }
}
