/*
 * Carries five money figures of a quote: sell, net, commission, margin and overage. They come from
 * IQuoteTotals at one level, from IQuoteSimpleTotals, from another Total, or from a "Total" XML
 * node. add sums them field by field. addXMLNode writes each figure as a child whose name matches
 * the path the XML constructor reads.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteSimpleTotals;
import ingen.oasis.interapp.quotes.IQuoteTotals;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.xml.doc.IXMLNode;

public class Total {
    BigDecimal bdSell;
    BigDecimal bdNet;
    BigDecimal bdCommission;
    BigDecimal bdMargin;
    BigDecimal bdOverage;

    /**
     * nLevel goes unchanged to every getter, so all five figures share one level. Margin comes
     * from the markup total, and commission and overage from the territory figures.
     */
    public Total(IQuoteTotals qt, int nLevel) {
        bdSell = qt.getTotalSellPrice(nLevel);
        bdNet = qt.getTotalNet(nLevel);
        bdCommission = qt.getTotalTerritoryCommission(nLevel);
        bdMargin = qt.getTotalMarkup(nLevel);
        bdOverage = qt.getTotalTerritoryOverageSplit(nLevel);
    }
    /**
     * Simple totals give no net figure, so bdNet stays null here.
     */
    public Total(IQuoteSimpleTotals qst){
        bdSell = qst.getTotalSellPrice();
        bdCommission = qst.getTotalCommission();
        bdMargin = qst.getTotalMarkup();
        bdOverage = qst.getTotalOverageSplit();

    }
    /**
     * Copying references is enough here: BigDecimal is immutable and add replaces fields instead
     * of changing them, so copy and source stay independent.
     */
    public Total(Total t) {
        bdSell = t.bdSell;
        bdNet = t.bdNet;
        bdCommission = t.bdCommission;
        bdMargin = t.bdMargin;
        bdOverage = t.bdOverage;
    }
    public Total(IXMLNode n){
        bdSell = n.getNodeBigDecimalValueAtPath("Sell");
        bdNet = n.getNodeBigDecimalValueAtPath("Net");
        bdCommission = n.getNodeBigDecimalValueAtPath("Commission");
        bdMargin = n.getNodeBigDecimalValueAtPath("Margin");
        bdOverage = n.getNodeBigDecimalValueAtPath("Overage");
    }
    public void add(Total t) {
        bdSell = BDMath.add(bdSell, t.bdSell);
        bdNet = BDMath.add(bdNet, t.bdNet);
        bdCommission = BDMath.add(bdCommission, t.bdCommission);
        bdMargin = BDMath.add(bdMargin, t.bdMargin);
        bdOverage = BDMath.add(bdOverage, t.bdOverage);

    }
    public IXMLNode addXMLNode(IXMLNode nRoot){

        IXMLNode n = nRoot.addNew();
        n.setNodeName("Total");

        // Margin is written, so a Total read back from this XML keeps its
        // "Margin" value.
        n.addNew("Sell", bdSell);
        n.addNew("Net", bdNet);
        n.addNew("Commission", bdCommission);
        n.addNew("Margin", bdMargin);
        n.addNew("Overage", bdOverage);
        return n;
    }
    public BigDecimal getSell() {
        return bdSell;
    }

    public BigDecimal getNet() {
        return bdNet;
    }

    public BigDecimal getCommission() {
        return bdCommission;
    }

    public BigDecimal getMargin() {
        return bdMargin;
    }

    public BigDecimal getOverage() {
        return bdOverage;
    }

}
