/*
 * Sends job-history events to a remote listener without batching. Each addSyncData call builds one
 * event from the incoming argument, overwriting any held one, and calls the inherited doSync().
 * The doSync(IFlashListener) override delivers the held event and turns failures into a return
 * code.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobHistoryArg;
import com.ca.arcflash.listener.service.event.JobHistoryEvent;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import org.apache.log4j.Logger;

class JobHistorySynchronizer extends Synchronizer<JobHistoryArg>{
	private static Logger logger = Logger.getLogger(JobHistorySynchronizer.class);
	
	/**
	 * The single pending event: addSyncData writes it, doSync(IFlashListener) reads it, and
	 * clearSyncData resets it.
	 */
	private JobHistoryEvent jobHistoryEvent;
	
	public JobHistorySynchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache) {
		super(listenerInfo, serviceCache);
	}

	@Override
	protected synchronized void clearSyncData() {
		jobHistoryEvent = null;
	}
	  
	@Override
	protected int doSync(IFlashListener listener) {		
		logger.debug("doSync(IFlashListener) Enter.");
		
		int result;
		try {
			result = listener.handleJobHistoryEvent(jobHistoryEvent);
			if (result != 0){
				logSyncErrorMessage("sync job history failed, return code = " + result);
			} 
		} 
		catch (Exception e) {
			logSyncErrorMessage("sync job history failed, error message = " + e.getMessage(), e);

			// Exceptions map to -2, while a nonzero code from the listener is only logged and
			// returned as is.
			result = -2;
		}

		logger.debug("doSync(IFlashListener) Leave.");
				
		return result;
	}

	@Override
	protected boolean onSyncCompleted(int updateResult) {
		return false;
	}

	public Class<JobHistoryArg> getSyncDataType()
	{
		return JobHistoryArg.class;
	}

	@Override
	protected long getSyncIntervalMillis() {
		// Uses the activity-log frequency setting, in seconds, so 10 becomes 10000 ms.
		return listenerInfo.getActivityLongSyncFrequency() * 1000;
	}

	@Override
	protected synchronized int addSyncData(FlashEvent event, JobHistoryArg arg) {
	    logger.debug("Enter, Source = " + event.getSource() + ", ForVM = " + arg.isForVM() + ", ListenerType = " + arg.getListenerType() + ", Listener = " + listenerInfo);
		
	    jobHistoryEvent = new JobHistoryEvent(event.getSource(), event.getServerUuid(), arg);
	    
		return doSync();
	}
}
