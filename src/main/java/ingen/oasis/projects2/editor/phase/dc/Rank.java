/*
 * Combo box that lists every project rank row and binds the chosen rank's ID to a string field of
 * the bound record. The constructor loads the rows once into `types`. `setValues` parses the
 * stored field and selects the matching row. `getValues` writes the selected row's ID back as
 * text.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.math.Intenger;
import istad.util.Debug;

import java.sql.SQLException;

public class Rank extends LabeledComboBox {
    UserContext context;
    CHSC_PROJECTRANK types[];

    /**
     * The context is stored before `setupModel` runs, because `setupModel` reads it to open a
     * connection.
     */
    public Rank(UserContext context){
        this.context = context;
        setup("ProjectRank","ProjectRank");
        setupModel();
    }

    /**
     * A leading "" entry is placed before the ranks, so the list can show no rank. On any failure
     * the error is only logged, and `types` stays null.
     */
    public void setupModel(){
        try {
            types = getRanks(context);
            setModel("",types);
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

    public CHSC_PROJECTRANK[] getRanks(UserContext context) throws SQLException {
        return CHSC_PROJECTRANK.getAllRows(context.getAnyConnection());
    }

    @Override
	public void setValues(){
        // The stored text is turned into a rank ID by `Intenger.parse` before the list is
        // searched, for example "3" selects the rank whose ID is 3.
        if(dbo!=null){
            String value = dbo.get(strFieldName);
            setSelectedRank(Intenger.parse(value));
        }
    }
    @Override
	public void getValues(){
        if(dbo!=null){
            // With nothing or the blank entry selected, the text "-1" is written.
            dbo.setByName(strFieldName, ""+getSelectedRank());
        }
    }

   //-- selected rankID
    public int getSelectedRank(){
        CHSC_PROJECTRANK type;
        // -1 is returned when no record is bound or when the selection is not a rank row, such as
        // the leading "" entry.
        int rankID = -1;
        if(dbo!=null){
            Object item = getSelectedItem();
            if(item instanceof CHSC_PROJECTRANK){
                type = (CHSC_PROJECTRANK) item;
                rankID = type.getProjectRankID();
            }
        }
        return rankID;
    }

    /**
     * Every row is checked without stopping, so the last row with a matching ID wins. When no row
     * matches, the current selection is kept. If `types` is null, the exception is caught and
     * logged.
     */
    public void setSelectedRank(int nID){
        if(dbo!=null){
            try {
                boolean bFound = false;
                for(int nIndex = 0;nIndex<types.length;nIndex++){
                    if(types[nIndex].getProjectRankID() == nID){
                        setSelectedItem(types[nIndex]);
                        bFound = true;
                    }
                }
            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
    }
}
