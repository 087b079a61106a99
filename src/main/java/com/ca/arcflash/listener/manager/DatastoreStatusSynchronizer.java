/*
 * Sends datastore status changes to a remote listener in batches keyed by datastore UUID. When the
 * synchronizer is idle, addSyncData puts the change into the executing map and starts a sync.
 * While a sync is running, changes collect in the waiting map instead. After each sync,
 * onSyncCompleted drops the executing batch on success, moves the waiting changes in, and reports
 * whether another round is needed. In either map, a later change for the same datastore replaces
 * an earlier one.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEvent;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DatastoreStatusSynchronizer extends Synchronizer<DatastoreStatusChangeEventArg>{
	
	private static Logger logger = Logger.getLogger(DatastoreStatusSynchronizer.class);
	
	private Map<String, DatastoreStatusChangeEventArg> executingCache = new HashMap<String, DatastoreStatusChangeEventArg>();
	private Map<String, DatastoreStatusChangeEventArg> waitingCache = new HashMap<String, DatastoreStatusChangeEventArg>();
	
	public DatastoreStatusSynchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache) {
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
		
		String serverUuid = getFlashEvent().getServerUuid();
		// The request gets a new list built from the executing map's values, in the map's
		// iteration order.
		List<DatastoreStatusChangeEventArg> changedStatusArgs = new ArrayList<DatastoreStatusChangeEventArg>(executingCache.values());
		
		int result;
		try {
			result = listener.handleDatastoreStatusChangeEvent(new DatastoreStatusChangeEvent(serverUuid, changedStatusArgs));
			if (result != 0){
				logSyncErrorMessage("sync changed data store status failed, return code = " + result);
			} 
		} 
		catch (Exception e) {
			logSyncErrorMessage("sync changed data store status failed, error message = " + e.getMessage(), e);

			// An exception becomes -2, and any nonzero result leaves the executing batch in place
			// for onSyncCompleted to keep.
			result = -2;
		}

		logger.debug("doSync(IFlashListener) Leave.");
		
		return result;
	}

	@Override
	protected synchronized boolean onSyncCompleted(int updateResult) {
		logger.debug("SyncCompleted, result is " + updateResult);
		
		// On failure the executing entries are kept and merged with the waiting ones. For example,
		// executing {A} and waiting {B} with result -2 gives executing {A, B} and a return of
		// true. putAll lets a waiting change replace a kept one for the same datastore.
		if (updateResult == 0){
			executingCache.clear();
			logger.debug("Clear executing cache");
		}
		
		if (!waitingCache.isEmpty()){
			executingCache.putAll(waitingCache);
			waitingCache.clear();
			logger.debug("Add waiting changed data store status to executors");
		}
		
		return !executingCache.isEmpty();
	}

	public Class<DatastoreStatusChangeEventArg> getSyncDataType()
	{
		return DatastoreStatusChangeEventArg.class;
	}

	@Override
	protected long getSyncIntervalMillis() {
		return 0;
	}

	@Override
	protected synchronized int addSyncData(FlashEvent event, DatastoreStatusChangeEventArg syncData) {
		logger.debug("Enter, Source = " + event.getSource() + ", Listener = " + listenerInfo);
		
		if (!isWorkingAsync()){
			logger.debug("idle, start to sync.");
			
			executingCache.put(syncData.getDatastoreUuid(), syncData);
			
			return startSync();
		}
		else{			
			logger.debug("busy, queue the sync data.");
			
			waitingCache.put(syncData.getDatastoreUuid(), syncData);
			
			return 0;
		}
	}
}
