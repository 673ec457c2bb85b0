/*
 * Startup registration for the quotes module. It installs implementations into the interapp hooks
 * and loads feature definitions from Boot.xml beside this class. When a global preference says
 * projects only, it drops the three quote-creation features. Finally it registers quote routines,
 * a drop action and a row-paste listener.
 */
package ingen.oasis.quotes2;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.DropActions;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IBoot;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes.share.EDIMapFactory;
import ingen.oasis.quotes2.bom.RowPaste;
import ingen.oasis.quotes2.dc.UserTagMode_Factory;
import ingen.oasis.quotes2.interapp.RFQResponseMerger;
import ingen.oasis.quotes2.o2o.DropAction;
import ingen.oasis.quotes2.o2o.QuoteRoutines;
import ingen.oasis.swing.usertags.UserTagModel_Factory;

import istad.chs.UserContext;
import istad.swing.jtable.TableCopyPaste;

import java.net.URL;

import norian.util.Debug;

public class Boot implements IBoot {
	public Boot() {
	}

	public void registerFeatures(BootSequence bs) {
	
		ingen.oasis.interapp.quotes.EDIMapFactory.setInstance(new EDIMapFactory());

		ingen.oasis.interapp.quotes.QuoteEditor.setInstance(new QuoteEditor());
		
		ingen.oasis.interapp.quotes.RFQResponseMerger.setFactory(new RFQResponseMerger());

		UserTagModel_Factory.addFactory(new UserTagMode_Factory());
				
		// getResource resolves relative to this class's package, so Boot.xml must sit next to
		// Boot.class.
		URL url = getClass().getResource("Boot.xml");
		bs.readXML(url);

		// The context is closed by try-with-resources. A missing preference defaults to "N", which
		// keeps the features. Any failure here is logged, boot continues with every feature left
		// in place, and the registrations below still run.
		try (UserContext context = bs.getContext().startTransaction();) {
			if (context.getGlobalPreferences(null).get("PROJECTS_ONLY", "N").equals("Y")) {
				FeatureRegistry.getInstance().removeFeature("ingen.oasis.quotes2.feature.NewDailyQuote");
				FeatureRegistry.getInstance().removeFeature("ingen.oasis.quotes2.feature.NewQuote");
				FeatureRegistry.getInstance().removeFeature("ingen.oasis.quotes2.feature.NewQuoteLike");
			}
			
		} catch (Exception e) {
			Debug.getInstance().log(e);
		}

		
		Routines.setQuoteRoutines(new QuoteRoutines());
		DropActions.getInstance().addAction(new DropAction());

		TableCopyPaste.addListener(RowPaste.getInstance());
	}
}
