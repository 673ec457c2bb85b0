/*
 * Control factory for the project overview panel that binds its registered controls to a project
 * transaction set and that set's project record.
 */
package ingen.oasis.projects2.editor.overview;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;

import istad.chs.UserContext;

import java.sql.SQLException;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
    ProjectEditorOverview ed;

    public ControlFactory(ProjectEditorOverview ed)
    {
        this.ed = ed;
    }

    public void bind(UserContext context, IProjectTransactionSet projts)
            throws SQLException
    {
        // The record that the controls bind to is the project taken from the transaction set.
        super.bind(projts, projts.getProject());
    }

    /**
     * Nothing is held that needs releasing.
     */
    public void dispose()
    {
    }
}
