/*
 * Wraps a project bid package record used as a phase. The record is either passed in directly or
 * looked up from a quote's parent DBID, ID and sub ID. The model derives a display color from the
 * phase's project rank.
 */
package ingen.oasis.projects.awi.create;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;

import java.sql.SQLException;

import norian.util.Internet;

public class PhaseModel {
    CHSC_PROJECTBIDPACKAGE pbp;

    public PhaseModel(CHSC_PROJECTBIDPACKAGE pbp) {
        this.pbp = pbp;
    }

    public PhaseModel(UserContext context, CHSC_QUOTE q) throws SQLException {
        this.pbp = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), q.getParentDBID(), q.getParentID(), q.getParentSubID());
    }

    public CHSC_PROJECTBIDPACKAGE getPhase() {
        return pbp;
    }

    public String getRankColorString(UserContext context) {
        // White is returned when the rank code matches no rank. Otherwise the rank's red, green
        // and blue components are formatted through Internet.getPoundColor.
        String color = "#FFFFFF";
        CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), pbp.getProjectRank());
        if (rank != null) {
            color = Internet.getPoundColor(rank.getColorR(), rank.getColorG(), rank.getColorB());
        }
        return color;
    }


}
