package ingen.oasis.projects2.editor.phase.dc.followups;

/**
* Listen to changes in the model.
*/
public interface ModelListener
{
    /**
     * Called after follow-ups or notes change in the model.
     */
    public void modelChanged();

}
