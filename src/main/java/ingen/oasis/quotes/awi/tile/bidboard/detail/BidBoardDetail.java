/*
 * Runs the bid board's auto-refresh. actionPerformed, called with a null event, reads
 * BidBoardControlData and either cancels the timers or arms a refresh. On Swing it schedules a
 * one-shot AutoRunTask and a frequent SubTimerTask. On the web it adds a page reload instead. The
 * tasks run on timer threads and share isSelected, which checkTimer sets from the current frame
 * ID. That flag decides whether start reopens the page or clears the data.
 */
package ingen.oasis.quotes.awi.tile.bidboard.detail;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.awi.nww.widgets.AutoReloadPage;
import ingen.oasis.interapp.Launcher;
import ingen.oasis.quotes.awi.tile.bidboard.controldata.BidBoardControlData;

import java.util.Timer;
import java.util.TimerTask;

public class BidBoardDetail extends ListPanel {

	private Timer timer;
	private Timer subTimer;
	/**
	 * Starts true, so the first startTimer also arms the sub-timer. Afterwards checkTimer rewrites
	 * it from timer threads.
	 */
	private boolean isSelected = true;
	
	/**
	 * Constructor.
	 */
	public BidBoardDetail() {
		super("BidBoardDetail_AWI.jsp");
	}

	/**
	 * ActionPerformed method, starts or stops the auto update when called
	 * without an event.
	 * 
	 */
	public void actionPerformed(ActionEvent e) {

		// Only a null event with bid-board control data does anything; other events are ignored.
		if (e == null && this.getControlRegistry().getControlData() instanceof BidBoardControlData) {

			BidBoardControlData data = (BidBoardControlData) this.getControlRegistry().getControlData();

			if(data != null){
				if(data.isAutoUpdate()){
					
					if(this.isSwingPanel()){
					
						data.setContext(getControlRegistry().getUserContext());
						
						Environment env = new Environment();
						env.setContext(getControlRegistry().getUserContext());
						env.setControlData(getControlRegistry().getControlData());
						env.setControlRegistry(this.getControlRegistry());
	
						int time = data.getAutoUpdateTime();
		
						startTimer(time, env, this.getControlRegistry());
					}else if(this.isWebPanel() && data != null){
						
						ingen.oasis.core.awi.nww.ListPanel panel = (ingen.oasis.core.awi.nww.ListPanel)this.getControlRegistry().getFrame();
						
						// The setting is in seconds and AutoReloadPage takes milliseconds, e.g. 30
						// becomes 30000.
						AutoReloadPage auto = new AutoReloadPage( data.getAutoUpdateTime() * 1000 );
						panel.addOnLoad(auto);
					}
				}else{
					stopTimer();
				}
			}
		}
	}

	private void startTimer(int time, Environment env, IControlRegistry ctrl) {
		
		// Seconds to milliseconds, e.g. 60 gives a 60000 ms delay before the single AutoRunTask
		// run.
		long delay 			= time * 1000;
		Environment ev 		= env;
		IControlRegistry cr = ctrl;
		// A cancelled Timer cannot schedule again, so each start builds fresh timers.
		timer = new Timer();
		
		AutoRunTask task	= new AutoRunTask(ev, cr, this);	
		timer.schedule(task, delay);

		if(isSelected){
			startSubTimer(ctrl);
		}
		
		
	}

	private void startSubTimer(IControlRegistry ctrl) {

		BidBoardControlData data = (BidBoardControlData) ctrl.getControlData();
		
		if(data != null){
			subTimer = new Timer();
			
			SubTimerTask task 	= new SubTimerTask(this);	
			// First check after 1500 ms, then one every 1 ms, until stopTimer cancels it.
			subTimer.scheduleAtFixedRate(task, 1500 , 1);
		}
	}

	
	
	private void start(Environment ev, BidBoardDetail detail){
		
		// Refresh isSelected first, so a page switch after the timer was armed is noticed.
		checkTimer(detail);
		
		if(isSelected){
			ev.setNextPage(getControlRegistry().getControlData().getURI());
			Launcher.getInstance().openPage(getSwingComponent(), ev.getNextPage());
		}else{
			
			BidBoardControlData data = (BidBoardControlData) getControlRegistry().getControlData();
			data.clearData();
		}
	}
	
	
	public class AutoRunTask extends TimerTask {

		Environment ev =null;
		IControlRegistry cr =null;
		BidBoardDetail detail = null;

		public AutoRunTask(Environment ev, IControlRegistry cr, BidBoardDetail detail) {
			this.ev = ev;
			this.cr = cr;
			this.detail = detail;
		}

		public void run() {
			// Cancel both timers before reopening the page, so no check runs while it reloads.
			stopTimer();
			start(this.ev, this.detail);
		}
	}
	
	public class SubTimerTask extends TimerTask {

		BidBoardDetail detail = null;
		
		public SubTimerTask(BidBoardDetail detail) {
			this.detail = detail;
		}
		
		public void run() {
			
			checkTimer(detail);
			
			// Once another page holds the frame, both timers stop, and nothing refreshes until
			// actionPerformed arms them again.
			if(!isSelected){
				stopTimer();
			}
		}
	}
	
	
	public void checkTimer(BidBoardDetail detail){
		
		// Casts without an instanceof check, so it needs BidBoardControlData to be the registry's
		// control data.
		BidBoardControlData data = (BidBoardControlData)detail.getControlRegistry().getControlData();
				
			if(data.isAutoUpdate()){
					
				ingen.oasis.core.awi.swing.ListPanel panel = (ingen.oasis.core.awi.swing.ListPanel)detail.getControlRegistry().getFrame();
				
				if(panel != null){
					
					// A default frame ID containing "BidBoardDetail" means the board is still on
					// screen.
					if(panel.getDefaultFrame().getFrameID().contains("BidBoardDetail")){
						isSelected =true;
					}else{
						pageChange();
						
						isSelected = false;
					}
				}	
			}else{
				isSelected = false;
			}
		}
	
	public void stopTimer(){
	
		if(timer != null){
			// cancel stops future runs and purge drops the cancelled tasks.
			timer.cancel();
			timer.purge();
		}
		
		if(subTimer != null){
			subTimer.cancel();
			subTimer.purge();
		}
	}

	public void pageChange() {
		// Unlike checkTimer, this checks the type before casting, so other control data is left
		// alone.
		if (this.getControlRegistry().getControlData() instanceof BidBoardControlData) {
		BidBoardControlData data = (BidBoardControlData) this.getControlRegistry().getControlData();
			data.clearData();
		}
	}
}
