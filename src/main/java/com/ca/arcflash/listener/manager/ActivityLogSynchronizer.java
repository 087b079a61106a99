/*
 * Forwards activity-log events to a remote listener one at a time, with nothing queued.
 * addSyncData wraps the incoming argument into a single held event, replacing any earlier one, and
 * calls the inherited doSync(). The doSync(IFlashListener) override delivers the held event and
 * turns failures into a return code.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.ActivityLogArg;
import com.ca.arcflash.listener.service.event.ActivityLogEvent;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import org.apache.log4j.Logger;

class ActivityLogSynchronizer extends Synchronizer<ActivityLogArg>{
	private static Logger logger = Logger.getLogger(ActivityLogSynchronizer.class);
	
	/**
	 * Holds only the most recent event. addSyncData writes it, doSync(IFlashListener) reads it,
	 * and clearSyncData resets it to null.
	 */
	private ActivityLogEvent logEvent;
	
	public ActivityLogSynchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache) {
		super(listenerInfo, serviceCache);
	}

	@Override
	protected synchronized void clearSyncData() {
		logEvent = null;
	}
	  
	@Override
	protected int doSync(IFlashListener listener) {		
		logger.debug("doSync(IFlashListener) Enter.");
		
		int result;
		try {
			result = listener.handleActivityLogEvent(logEvent);
			if (result != 0){
				logSyncErrorMessage("sync activity log failed, return code = " + result);
			} 
		} 
		catch (Exception e) {
			logSyncErrorMessage("sync activity logs failed, error message = " + e.getMessage(), e);

			// A thrown exception is reported as -2, while a nonzero code returned by the listener
			// passes through unchanged; zero alone means success.
			result = -2;
		}

		logger.debug("doSync(IFlashListener) Leave.");
				
		return result;
	}

	@Override
	protected boolean onSyncCompleted(int updateResult) {
		return false;
	}

	public Class<ActivityLogArg> getSyncDataType()
	{
		return ActivityLogArg.class;
	}

	@Override
	protected long getSyncIntervalMillis() {
		// Converts seconds to milliseconds, so a frequency of 5 gives 5000.
		return listenerInfo.getActivityLongSyncFrequency() * 1000;
	}

	@Override
	protected synchronized int addSyncData(FlashEvent event, ActivityLogArg arg) {
	    logger.debug("Enter, Source = " + event.getSource() + ", ForVM = " + arg.isForVM() + ", ListenerType = " + arg.getListenerType() + ", Listener = " + listenerInfo);
		
	    logEvent = new ActivityLogEvent(event.getSource(), event.getServerUuid(), arg);
	    
		return doSync();
	}
}
