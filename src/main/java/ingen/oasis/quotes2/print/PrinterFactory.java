/*
 * Keeps the shared registry of print flavors: a map from each flavor's name to the flavor, plus a
 * name list that sets the order PrintDialog shows them in. The single instance is built on the
 * first getInstance call with six default flavors. addPrinter and removePrinter keep the map and
 * the list in step. getPrinters and getPrinterNames return the live collections, so changes made
 * through them reach every later caller.
 */
package ingen.oasis.quotes2.print;

import ingen.oasis.quotes2.print.flavors.BillOfMaterial;
import ingen.oasis.quotes2.print.flavors.CustomerCopy;
import ingen.oasis.quotes2.print.flavors.IPrintFlavor;
import ingen.oasis.quotes2.print.flavors.MFGBreakout;
import ingen.oasis.quotes2.print.flavors.OfficeCopy;
import ingen.oasis.quotes2.print.flavors.RFQ;
import ingen.oasis.quotes2.print.flavors.SpecificationRegistration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collection of print flavors.  This allows the IQuoteTransactionSet based
 * screens and objects to add, remove and see all the collections.
 */
public class PrinterFactory {
    
    /**
     * Built on first use. After setFactory(null), the next call builds a fresh instance holding
     * only the defaults.
     */
    public static PrinterFactory getInstance() {
        if (factory == null) {
            factory = new PrinterFactory();
        }
        return factory;
    }

    public static void setFactory(PrinterFactory fact) {
        factory = fact;
    }

    private PrinterFactory() {
        alFlavors = new ArrayList<String>();
        setDefault();
    }

    /**
     * The list order set here is the button order in the print dialog.
     */
    private void setDefault() {
        // the default flavors; others can be added later through addPrinter

        CustomerCopy ccflavor = new CustomerCopy();
        OfficeCopy ocflavor = new OfficeCopy();
        BillOfMaterial bomflavor = new BillOfMaterial();
        RFQ rfqflavor = new RFQ();
        MFGBreakout breakoutflavor = new MFGBreakout();
        SpecificationRegistration spec = new SpecificationRegistration();

        printFlavors.put(ccflavor.getName(),ccflavor);
        printFlavors.put(breakoutflavor.getName(),breakoutflavor);
        printFlavors.put(rfqflavor.getName(),rfqflavor);
        printFlavors.put(ocflavor.getName(),ocflavor);
        printFlavors.put(bomflavor.getName(),bomflavor);
        printFlavors.put(spec.getName(), spec);
        
        alFlavors.add(ccflavor.getName());
        alFlavors.add(breakoutflavor.getName());
        alFlavors.add(rfqflavor.getName());
        alFlavors.add(ocflavor.getName());
        alFlavors.add(bomflavor.getName());
        alFlavors.add(spec.getName());
    }

    /**
     * A flavor whose name already exists replaces the old one in the map but keeps the old list
     * position.
     */
    public void addPrinter(IPrintFlavor printer) {
        printFlavors.put(printer.getName(),printer);
        if (!alFlavors.contains(printer.getName())) {
            alFlavors.add(printer.getName());
        }
    }

    /**
     * An unknown name leaves both collections unchanged.
     */
    public void removePrinter(String strName) {
        printFlavors.remove(strName);
        alFlavors.remove(strName);
    }

    public HashMap<String,IPrintFlavor> getPrinters() {
        return printFlavors;
    }

    public ArrayList<String> getPrinterNames() {
        return alFlavors;
    }

    public IPrintFlavor getPrinter(String strName) {
        return printFlavors.get(strName);
    }
    
    public static PrinterFactory factory = null;

    public HashMap<String,IPrintFlavor> printFlavors = new HashMap<String,IPrintFlavor>();
    public ArrayList<String> alFlavors;
    
}
