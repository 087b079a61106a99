/*
 * Batches running-job monitor updates for a remote listener, grouped by the VM or server instance
 * they belong to and keyed by job ID within each instance. While idle, addSyncData records the
 * update in the executing cache and starts a sync. While a sync is in progress, updates collect in
 * the waiting cache. doSync(IFlashListener) sends every executing entry in one JobEvent.
 * onSyncCompleted then drops those entries on success, merges the waiting entries over whatever
 * remains, and reports whether another round is needed.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobEvent;
import com.ca.arcflash.listener.service.event.JobEventArg;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class JobMonitorSynchronizer extends Synchronizer<JobEventArg>{
	
	private static Logger logger = Logger.getLogger(JobMonitorSynchronizer.class);
	
	/**
	 * A two-level map from instance UUID to job ID to the latest argument. Inner maps are created
	 * only when an entry is added to them, so a non-empty outer map always holds at least one job.
	 */
	private static class JobMonitorCache{
		private Map<String, Map<Long, JobEventArg>> cache = new HashMap<String, Map<Long, JobEventArg>>();
		
		void clear(){
			for (Map<Long, JobEventArg> jobMonitors : cache.values()){
				jobMonitors.clear();
			}
			cache.clear();
		}
		
		List<JobEventArg> getJobMonitors(){
			List<JobEventArg> ret = new ArrayList<JobEventArg>();
			
			for (Map<Long, JobEventArg> jobMonitors : cache.values()){
				ret.addAll(jobMonitors.values());
			}
			
			return ret;
		}
		
		/**
		 * Merges another cache into this one, skipping instances with no jobs. With overwrite
		 * false, an existing job ID keeps its current entry.
		 */
		void add(JobMonitorCache anotherCache, boolean overwrite){
			for (String addedInstanceUuid : anotherCache.cache.keySet()){
				Map<Long, JobEventArg> addedJobMonitors = anotherCache.cache.get(addedInstanceUuid);
				
				if (!addedJobMonitors.isEmpty()){
					if (!cache.containsKey(addedInstanceUuid))
					{
						cache.put(addedInstanceUuid, new HashMap<Long, JobEventArg>());
					}
					Map<Long, JobEventArg> currentJobMonitors = cache.get(addedInstanceUuid);
					
					for (Long addedJobId : addedJobMonitors.keySet())
					{
						if (!overwrite && currentJobMonitors.containsKey(addedJobId)){
							continue;	// when not overwrite, any existing job monitor with same job ID will cause the corresponding added job monitor to be ignored. 
						}
						
						currentJobMonitors.put(addedJobId, addedJobMonitors.get(addedJobId));
					}
				}
			}
		}
		
		void add(String instanceUuid, JobEventArg arg){
			// A second update for the same instance and job ID replaces the first, so only the
			// newest state of each job is held.
			long jobId = arg.getJobMonitor().getJobId();
			
			if (!cache.containsKey(instanceUuid))
			{
				cache.put(instanceUuid, new HashMap<Long, JobEventArg>());
			}
			cache.get(instanceUuid).put(jobId, arg);
		}
		
		boolean isEmpty(){
			return cache.isEmpty();
		}
	}
	
	private JobMonitorCache executingCache = new JobMonitorCache();
	private JobMonitorCache waitingCache = new JobMonitorCache();
	
	public JobMonitorSynchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache) {
		super(listenerInfo, serviceCache);
	}

	@Override
	protected synchronized void clearSyncData() {
		executingCache.clear();
		waitingCache.clear();
	}
	  
	@Override
	protected int doSync(IFlashListener listener) {		
		logger.debug("doSync(IFlashListener) Enter.");
				
		FlashEvent.Source source = getFlashEvent().getSource();
		String serverUuid = getFlashEvent().getServerUuid();		
		List<JobEventArg> jobMonitors = executingCache.getJobMonitors();
		
		int result;
		try {
			if (logger.isDebugEnabled()){
				for (JobEventArg arg : jobMonitors)
				{
					logger.debug(arg.getJobMonitor());
				}
			}
			
			result = listener.handleJobEvent(new JobEvent(source, serverUuid, jobMonitors));  
			if (result != 0){
				logSyncErrorMessage("sync job monitor failed, return code = " + result);
			} 
		} 
		catch (Exception e) {
			logSyncErrorMessage("sync job monitor failed, error message = " + e.getMessage(), e);

			result = -2;
		}

		logger.debug("doSync(IFlashListener) Leave.");
		
		return result;
	}

	@Override
	protected synchronized boolean onSyncCompleted(int syncResult) {
		logger.debug("SyncCompleted, result is " + syncResult);
		
		if (syncResult == 0){
			executingCache.clear();
			logger.debug("Clear executing cache");
		}
		
		if (!waitingCache.isEmpty()){
			// Overwrite is true so that waiting updates win over retained ones. For example, if
			// job 7 failed to sync in state X and state Y arrived meanwhile, the next batch holds
			// job 7 in state Y.
			executingCache.add(waitingCache, true);
			waitingCache.clear();
			logger.debug("Add waiting job monitors to executors");
		}
		
		return !executingCache.isEmpty();
	}

	public Class<JobEventArg> getSyncDataType()
	{
		return JobEventArg.class;
	}

	@Override
	protected long getSyncIntervalMillis() {
		// Uses the running-job frequency in seconds, so 3 gives 3000 ms.
		return listenerInfo.getRunningJobSyncFrequency() * 1000;
	}

	@Override
	protected synchronized int addSyncData(FlashEvent event, JobEventArg arg) {
	    logger.debug("Enter, Source = " + event.getSource() + ", ForVM = " + arg.isForVM() + ", Listener = " + listenerInfo);
		
	    // VM updates are grouped by VM instance UUID, and all others by server UUID.
	    String instanceUuid = arg.isForVM() ? arg.getVmInstanceUuid() : arg.getServerUuid();
		if (!isWorkingAsync()){
			logger.debug("idle, start to sync.");
			
			executingCache.add(instanceUuid, arg);

			return startSync();
		}
		else{			
			logger.debug("busy, queue the sync data.");
			
			waitingCache.add(instanceUuid, arg);
			
			return 0;
		}		
	}
}
