/*
 * Finds existing quotes whose project names the quote factory reports as duplicates of a given
 * name. The constructor does all the work, splitting the results into two capped lists: quotes
 * whose project name starts with the given text, ignoring case, and all the rest. The accessors
 * return these lists themselves, not copies.
 */
package ingen.oasis.projects.awi.create;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class SimilarProjectNameModel {
    /**
     * Caps each list at 100 entries separately. Further matches are dropped silently, and
     * hasMatches is unaffected.
     */
    int nMaxMatching = 100;

    ArrayList<QuoteModel> alStartsWith = new ArrayList<>();
    ArrayList<QuoteModel> alBalance = new ArrayList<>();


    public SimilarProjectNameModel(UserContext context, String strProject) throws SQLException {
        // A blank name skips the query, so both lists stay empty and hasMatches returns false.
        if (!NString.blank(strProject)) {
            List<CHSC_QUOTE> al = CHSC_QUOTE_Factory.getInstance().findDuplicates(context, strProject);
            for (CHSC_QUOTE q : al) {
                QuoteModel qm = new QuoteModel(q);

                // With "main" entered, "Main Street Tower" goes to the starts-with list, while
                // "Old Main Depot" goes to the similar list.
                if (q.getProject().toUpperCase().startsWith(strProject.toUpperCase())) {
                    if (alStartsWith.size() < nMaxMatching) alStartsWith.add(qm);
                } else {
                    if (alBalance.size() < nMaxMatching) alBalance.add(qm);
                }
            }
        }
    }

    public boolean hasMatches() {
        return !alStartsWith.isEmpty() || !alBalance.isEmpty();
    }

    public boolean hasStartsWith() {
        return !alStartsWith.isEmpty();
    }
    public boolean hasSimilar() {
        return !alBalance.isEmpty();
    }

    public ArrayList<QuoteModel> getStartsWith() {
        return alStartsWith;
    }
    public ArrayList<QuoteModel> getSimilar() {
        return alBalance;
    }
}
