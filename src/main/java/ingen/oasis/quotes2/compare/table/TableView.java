/*
 * Hosts the compare table in a panel: showDiff builds a new TableViewModel from a DiffEngine and
 * show-set flags, installs it on the IntegratedTable and resizes it, and getSelected reads rows
 * back from whichever model is current.
 */
package ingen.oasis.quotes2.compare.table;

import ingen.oasis.quotes2.compare.DiffEngine;
import ingen.oasis.quotes2.compare.IView;
import ingen.oasis.quotes2.compare.IViewRow;

import istad.sql.IntegratedTable;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

/** Diff viewer table view. */
public class TableView extends JPanel implements IView {

    TableViewModel model;

    private IntegratedTable table;

    public TableView() {

        initComponents();
    }

    public void showDiff(DiffEngine de, int nShowSet) throws SQLException {
        model = new TableViewModel(de, nShowSet);

        table.setModel(model);
        table.rightSize();
    }

    /**
     * Before the first showDiff call, model is null, so this throws NullPointerException.
     */
    public ArrayList<IViewRow> getSelected() {
        return model.getSelected();
    }

    private void initComponents() {
        table = new IntegratedTable();

        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
    }
}
