// Stand-in for the platform interface istad.chs.swing.PrinterJobProduction, written from its callers.
package istad.chs.swing;

/**
 * Makes a print again for another printer, e.g. a preview's "Print" button printing what was
 * previewed.
 */
public interface PrinterJobProduction
{
	void produce(String strPrinter);
}
