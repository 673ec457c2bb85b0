/*
 * Worker loop for AutoScanner: it takes each request, lists the quotes the request names, and
 * scans each quote's lines for kits to offer. The result list is stored in the scanner's cache
 * before the context commits. Any exception is logged and ends the loop, and the scanner starts a
 * fresh thread on its next uncached request.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import istad.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class AutoScanner_thread implements Runnable {
	
	AutoScanner as;
	public AutoScanner_thread(AutoScanner as) {
		this.as = as;
	}
	public void run() {
		try {
			while(true){
				AutoContext ac = as.getNextRequest();
				ResultSet res = ac.getQuoteListResultSet();				
				OptionList ol = new OptionList();
				
				while(res.next()){
					String strDBID = res.getString(1);
					int nQuoteID = res.getInt(2);
					
					evaluateQuote(ac,ol,strDBID,nQuoteID);
				}
				res.close();
				as.add(ac,ol);				
				ac.getContext().commit();
			}
			
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}
	
	void evaluateQuote(AutoContext ac,OptionList ol,String strDBID, int nQuoteID) throws SQLException {
		ArrayList<QuoteLine> al = QuoteLine.getLinesForQuote(ac.getContext().getAnyConnection(), strDBID, nQuoteID);
		
		// Alternates between finding a start and collecting a kit; makeKit always consumes at
		// least the start line, so the loop moves forward and ends.
		int nLineNumber = locateStartOfKit(ac,al,0);
		while(nLineNumber>=0){			
			nLineNumber = makeKit(ac,ol,al,nLineNumber);
			nLineNumber = locateStartOfKit(ac,al,nLineNumber);
		}
	}
	
	/**
	 * Takes the start line plus the component, lamp or accessory lines that follow it. For lines
	 * Kit, Lamp, Acc, Part starting at 0, it collects three lines and returns 3, so the next
	 * search begins at the Part.
	 */
	int makeKit(AutoContext ac,OptionList ol,ArrayList<QuoteLine> al,int nLine){
		KitOrAssembly koa = new KitOrAssembly();

		boolean bFirst = true;
		
		while(nLine < al.size()){
			QuoteLine ql = al.get(nLine);

			if(bFirst) {
				bFirst = false;
				koa.addLine(ql);
			}
			else 				
				if(ql.isKitComponentOrLamp(true) || ql.isAcc()){
					koa.addLine(ql);
				}
				else break;
			
			nLine++;
		}

		if((koa.getItemList().size()>1 || ac.getAllowsSingles()))
	    	ol.add(koa);
		
		return nLine;
	}
	
	/**
	 * The start is the last kit, part or courtesy line seen; a matching component or lamp returns
	 * that start, or nLine if none came earlier. Returns -1 when nothing matches.
	 */
	int locateStartOfKit(AutoContext ac,ArrayList<QuoteLine> al,int nLine){
		boolean bMatches = false;
		
		for(int nIndex=nLine; nIndex < al.size();nIndex++){
			QuoteLine ql = al.get(nIndex);				
		
			if(ql.isKit() || ql.isCourtesyQuote() || ql.isPart()){
				// A kit, part or courtesy quote line becomes the new start
				nLine=nIndex;
				if(ac.matches(ql)){
					bMatches = true;
					break;
				}				
			}			
			else if(ql.isKitComponentOrLamp(true) || ql.isCourtesyQuote()){				
				// A matching component or lamp keeps the last start found
				
				if(ac.matches(ql)){
					bMatches = true;
					break;
				}
				
			}						
		}
		
		if(!bMatches) nLine = -1;
		
		return nLine;
	}
	
	
}
