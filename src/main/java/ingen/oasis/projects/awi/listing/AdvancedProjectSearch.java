/*
 * Runs the advanced search by filling the AdvanceSearchContent form control on the server and
 * handing it to QuoteFind.doSearch. The model's values are written into the control registry by
 * name in three passes: raw strings, then comma-joined ids, then range and date values. A later
 * pass overwrites an earlier one for the same name. The result is returned without any status
 * filtering.
 */
package ingen.oasis.projects.awi.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.quotes.awi.AdvanceSearchContent;
import ingen.oasis.quotes.awi.QuoteFind;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedProjectSearch implements IProjectListingSearch {

	@Override
	public CHSC_QUOTE[] getQuotes(UserContext context, ListingSearchModel model) throws Exception {
		IControlNWW ctrlFind =(IControlNWW) (new AdvanceSearchContent().getNWWComponent());
		ContentFactory cf = new ContentFactory(new ControlSuppression(context, null),null);
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		OCSS_StyleSet css = new OCSS_StyleSet();
		// Initialization runs before any value is written, using the same registry cr that the
		// following steps fill.
		ctrlFind.initControl(cf, cr, css);
		JObject modelJson = model.json();
		// First pass: each top-level model key is written, as its string value, to the control
		// with the same name.
		for(String key : modelJson.getKeys()) {
			cr.setControlValue(key, modelJson.getStringForKey(key));
		}
		
		
		// Second pass: an array value becomes its elements' "id" fields joined by commas,
		// replacing the first-pass value. For example, [{id:4},{id:9}] gives "4,9", and an empty
		// array writes an empty string.
		for(String key : modelJson.getKeys()) {
			StringBuilder commaDelimitedValue = new StringBuilder();
			JArray jsonArr = modelJson.getArrayForKey(key);
			if(jsonArr != null) {
				for(int idx = 0; idx < jsonArr.getSize(); idx++) {
					JObject json = (JObject) jsonArr.get(idx);
					String id = json.getStringForKey("id");
					if(commaDelimitedValue.length() > 0) {
						commaDelimitedValue.append(",");
					}
					commaDelimitedValue.append(id);
				}
				cr.setControlValue(key, commaDelimitedValue.toString());				
			}
		}
		
		// Ranges come from nested start/end objects, and their control names differ from the model
		// keys ("MinSell" is read from "Sell").
		cr.setControlValue("MinSell", model.getMinSell());
		cr.setControlValue("MaxSell", model.getMaxSell());
		
		cr.setControlValue("MinSellEarnings", model.getMinSellEarnings());
		cr.setControlValue("MaxSellEarnings", model.getMaxSellEarnings());
		
		cr.setControlValue("MinLevel1", model.getMinLevel1());
		cr.setControlValue("MaxLevel1", model.getMaxLevel1());
		
		cr.setControlValue("MinLevel2", model.getMinLevel2());
		cr.setControlValue("MaxLevel2", model.getMaxLevel2());
		
		cr.setControlValue("MinLevel3", model.getMinLevel3());
		cr.setControlValue("MaxLevel3", model.getMaxLevel3());
		
		cr.setControlValue("MinLevel1Earnings", model.getMinLevel1Earnings());
		cr.setControlValue("MaxLevel1Earnings", model.getMaxLevel1Earnings());
		
		cr.setControlValue("MinLevel2Earnings", model.getMinLevel2Earnings());
		cr.setControlValue("MaxLevel2Earnings", model.getMaxLevel2Earnings());
		
		cr.setControlValue("MinLevel3Earnings", model.getMinLevel3Earnings());
		cr.setControlValue("MaxLevel3Earnings", model.getMaxLevel3Earnings());
		
		// The date control names equal the model keys, so these "start:end" strings overwrite what
		// the first pass wrote for them.
		cr.setControlValue("BidDate", model.getBidDate());
		
		cr.setControlValue("OriginalBidDate", model.getOriginalBidDate());
		
		cr.setControlValue("CreateDate", model.getCreateDate());
		
		cr.setControlValue("UpdateDate", model.getUpdateDate());
		
		cr.setControlValue("ExpirationDate", model.getExpirationDate());
		
		QuoteFind find = new QuoteFind(null);
		return find.doSearch(ctrlFind, context);
	}

}
