/*
 * Read-only table model that shows one project per row, with its columns set up in the
 * constructor.
 */
package ingen.oasis.projects2;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class ProjectListPanel_TableModel extends ROTableModel
{

    public ProjectListPanel_TableModel(UserContext context, DBObject[] Objects)
    {
        super(context, Objects);
        init();
    }

    void init()
    {

        // The two-argument form gives the column the header "Project" while reading ProjectName;
        // the single-argument calls take one name for both.
        addTextField("Project", "ProjectName");
        addTextField("Location");
        addTextField("LocationState");
        addTextField("DBID");
        addTextField("ProjectID");
        addDateField("CreateDate");
        addTextField("CreateTerritoryID");
        addUserField("CreateUserID");
        addDateField("UpdateDate");
        addUserField("UpdateUserID");
        addTextField("Active");
        addTextField("Notes");
    }
}
