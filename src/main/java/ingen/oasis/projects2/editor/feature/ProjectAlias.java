/*
 * Edits the project's aliases in a modal dialog with a single text column. ProjectAlias_model
 * holds the list al. On OK the model saves the list and the editor's controls refresh. Cancel, ESC
 * or closing the window leaves the aliases unchanged.
 */
package ingen.oasis.projects2.editor.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.jtable.TextOnlyJTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Edits the other names the project is known by; OK replaces the project's aliases with the list
 * (saved with the project).
 */
public class ProjectAlias extends FeatureWrapper
{
    /**
     * The editor whose project's aliases are edited and whose controls are refreshed.
     */
    private ProjectEditor ed;

    public ProjectAlias(ProjectEditor ed)
    {
        super("ingen.oasis.projects2.editor.feature.ProjectAlias", "Project Alias ...", "1.0", "Other names of the project", null);
        this.ed = ed;
    }

    public void action(FeatureAction action)
    {
        try
        {
            ProjectAlias_model model = new ProjectAlias_model(ed);
            // an empty last row takes a new alias
            if (model.al.isEmpty() || model.al.get(model.al.size() - 1).length() > 0)
                model.al.add("");
            JTable table = new TextOnlyJTable();
            table.setModel(model);
            JDialog dlg = new JDialog(ed, "Project Alias", true);
            // The flag is held in a one-element array because a lambda can only capture an
            // effectively final variable.
            final boolean[] abOK = { false };
            JButton cmdOK = new JButton("OK");
            JButton cmdCancel = new JButton("Cancel");
            cmdOK.addActionListener(e -> {
                // A cell still being edited has not yet passed its text to the model. Stopping the
                // edit keeps that text from being lost on OK.
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                abOK[0] = true;
                dlg.dispose();
            });
            cmdCancel.addActionListener(e -> dlg.dispose());
            JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnlButtons.add(cmdOK);
            pnlButtons.add(cmdCancel);
            JScrollPane sp = new JScrollPane(table);
            sp.setPreferredSize(new Dimension(360, 200));
            dlg.getContentPane().add(new JLabel(" Other names for " + ed.getProject().getProjectName()), BorderLayout.NORTH);
            dlg.getContentPane().add(sp, BorderLayout.CENTER);
            dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
            // ESC acts like the Cancel button.
            GUI.addESCListener(dlg, cmdCancel);
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, ed);
            // The dialog is modal, so this call blocks until OK or Cancel disposes it.
            dlg.setVisible(true);
            if (abOK[0])
            {
                // The list is saved only after OK. setValues then shows the new aliases in the
                // editor.
                model.save();
                ed.getControls_2().setValues();
            }
        }
        catch (Exception ex)
        {
            Message.msg(ed, "Error editing project alias", ex);
        }
    }
}
