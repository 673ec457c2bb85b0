/*
 * Contract through which phase and project editor code reaches a bid's quote transaction set and
 * controls, validates it and refreshes its tabs.
 */
package ingen.oasis.projects2.editor;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import javax.swing.JTabbedPane;

public interface IBid {

    public IQuoteTransactionSet getTransactionSet();

    public void cleanup();

    public ingen.oasis.projects2.editor.bid.ControlFactory getControls();

    public JTabbedPane locateTabs();

    public void setTabColors();

    public boolean isDataValid();

    public void postSave();
}
