/*
 * The daily variant of the quote editor loads its own configuration file, keeps preferences under
 * the quotes.daily base and reports no header. Control and action wiring go through
 * ControlFactoryFactory and OnAction_Factory, so replacing either factory changes what the editor
 * builds without touching this class.
 */
package ingen.oasis.quotes2.editor.daily;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.awt.Component;

public class QuoteEditor extends ingen.oasis.quotes2.editor.QuoteEditor {
	
	public QuoteEditor(UserContext context) throws Exception {
		super(context, "DailyQuoteEditor_Configuration.xml");
	}
	
	public String getPreferencesBase(){
		return "quotes.daily";
	}
	
	public static boolean newQuote(Component cmp, UserContext context) throws Exception{
		boolean bActivated = false;
		return bActivated;
	}
	
	public static boolean newQuoteWithModel(Component cmp, UserContext context, CHSC_QUOTE quote) throws Exception{
		boolean bActivated = false;
		return bActivated;
	}
	
	public boolean hasHeader() { return false; }
	
	/**
	 * The preferences path is set right after creation, so the new factory works under the same
	 * base this editor reports from getPreferencesBase.
	 */
	protected ingen.oasis.quotes2.editor.ControlFactory newControlFactory(){
		ControlFactory cfP = ControlFactoryFactory.getInstance().getNewControlFactory(this);
		cfP.setPreferencesPath(getPreferencesBase());
		return cfP;
	}

	/**
	 * The listener receives this editor as its component, the editor's context, and the same
	 * transaction set it is registered on.
	 */
	public void setupOnActionListener(){
		getTransactionSet().addActionListener(OnAction_Factory.getInstance().getNewActionListener(this, getContext(), getTransactionSet()));
	}
}
