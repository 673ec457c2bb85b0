/*
 * Keeps Total entries by name. From a quote it fills "Sell" and "Level1" to "Level3" from levels 0
 * to 3; from XML it takes whatever names appear. add merges another Totals by name. addXMLNode
 * writes each entry with the "name" attribute the XML constructor reads back.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteTotals;

import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Totals {
    public static final String TOTAL_SELL = "Sell";
    public static final String TOTAL_LEVEL1 = "Level1";
    public static final String TOTAL_LEVEL2 = "Level2";
    public static final String TOTAL_LEVEL3 = "Level3";


    HashMap<String, Total> hm = new HashMap<>();

    public Total getTotalsFor(String strName){
        return hm.get(strName);
    }

    public Totals(IQuoteTotals qt){
        hm.put(TOTAL_SELL, new Total(qt, 0));
        hm.put(TOTAL_LEVEL1, new Total(qt, 1));
        hm.put(TOTAL_LEVEL2, new Total(qt, 2));
        hm.put(TOTAL_LEVEL3, new Total(qt, 3));

    }

    public Totals(IXMLNode n){

        if(n.getChildren()!=null) {
            for (IXMLNode nC : n.getChildren()) {
                String strName = nC.getAttributeValue("name");

                // Unnamed children are skipped, and a repeated name keeps the last one read.
                if(!NString.blank(strName)){

                    hm.put(strName, new Total(nC));

                }
            }
        }

    }
    public void add(Totals t){
        HashSet<String> hs = new HashSet<>();

        hs.addAll(hm.keySet());
        hs.addAll(t.hm.keySet());
        // Walks the union of both key sets. For example, this {Sell, Level1} plus other {Sell,
        // Level2} sums Sell, keeps Level1, and copies Level2.
        for(String strKey : hs){
            Total tMe = hm.get(strKey);
            Total tThem = t.hm.get(strKey);

            if(tThem!=null){
                if(tMe==null){
                    // Storing a copy keeps later adds to this Totals from changing the other's
                    // Total object.
                    hm.put(strKey, new Total(tThem));
                } else {
                    tMe.add(tThem);
                }
            }
        }
    }

    public IXMLNode addXMLNode(IXMLNode nRoot){


        IXMLNode n = nRoot.addNew();
        n.setNodeName("Totals");

        for(String strName : hm.keySet()){

            Total t = hm.get(strName);

            IXMLNode nT = t.addXMLNode(n);
            nT.setAttribute("name", strName);
        }

        return n;
    }
}
