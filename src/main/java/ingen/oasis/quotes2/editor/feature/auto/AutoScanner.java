/*
 * Caches kit and lamp history searches and runs them on one background thread. The get methods
 * return a cached OptionList by key, or else queue a new search, wake the worker and return null.
 * The worker takes requests through getNextRequest and stores results through add, which fires the
 * queued listeners on the Swing event thread. Access to the queue and cache goes through methods
 * synchronized on this object.
 */
package ingen.oasis.quotes2.editor.feature.auto;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class AutoScanner {

	
	
	Thread th;
	LinkedList<AutoContext> llRequest = new LinkedList<AutoContext>();
	Hashtable<String, OptionList> hResponse = new Hashtable<String, OptionList>();
	Vector<ActionListener> vListeners = new Vector<ActionListener>();
	
    /**
     * A key with no answer yet is queued again on every call, and requests go to the front, so the
     * newest is searched first. Results stay cached for the scanner's lifetime.
     */
    public synchronized OptionList getPartKitOrLampHistory(UserContext context,String strManufacturerID, String strPartNumber, ActionListener l) {
    	AutoContext ac = new AutoContext_kit(context,strManufacturerID,strPartNumber);
    	
    	OptionList ol = hResponse.get(ac.getKey());
    	if(ol==null){
    		if (l != null) 
    			addOneTimeActionListener(l);    		
    		llRequest.addFirst(ac);
    		notify();
    		start();
    	}    	
    	return ol;
    	
	}
	
    public synchronized OptionList getTypeKitOrLampHistory(UserContext context,String strDistributorID, String strType, ActionListener l) {
    	AutoContext ac = new AutoContext_type(context,strDistributorID,strType);

    	OptionList ol = hResponse.get(ac.getKey());
    	if(ol==null){
    		if (l != null) 
    			addOneTimeActionListener(l);    		
    		llRequest.addFirst(ac);
    		notify();
    		start();
    	}    	
    	return ol;
    	
	}    

    public void start(){
    	// Starts a new worker when none exists or the last one has ended, for example after an
    	// exception stopped its loop.
    	if(th==null || !th.isAlive()){
    		th = new Thread(new AutoScanner_thread(this),"Auto History Scanner");
    		th.start();    		
    	}
    }

    public boolean isWorking(){
    	if(th==null)return false;
    	return th.isAlive();
    }
    
    /**
     * Blocks the worker while the queue is empty; the notify in the get methods wakes it.
     */
    protected synchronized AutoContext getNextRequest() throws Exception {
    	if(llRequest.isEmpty()) wait();
    	return llRequest.pop();
    }
    
    /**
     * Any result fires every waiting listener, not only those that asked for this key.
     */
    protected synchronized void add(AutoContext ac,OptionList ol) {
    	hResponse.put(ac.getKey(), ol);
    	SwingUtilities.invokeLater(new Runnable(){
    		public void run(){
    			fireOneTimeListeners();
    		}
    	});
    }
    
	public void addOneTimeActionListener(
			ActionListener e) {
		vListeners.add(e);
	}
	
	/**
	 * Listeners are removed when fired, so each one is called once, on the next result.
	 */
	public void fireOneTimeListeners() {
		ActionEvent ae = new ActionEvent(this,0,"Added");
		ActionListener[] aListeners;
		synchronized(vListeners){
			aListeners = vListeners.toArray(new ActionListener[0]);
			vListeners.clear();
		}
		for(ActionListener l : aListeners){
			l.actionPerformed(ae);
		}
	}	
}
