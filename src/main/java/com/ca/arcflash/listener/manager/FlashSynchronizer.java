/*
 * Routes each kind of report for one listener to the synchronizer that handles that argument type.
 * The constructor builds one web-service cache for the listener, shares it with six synchronizers
 * and indexes them by their sync data type. Each report method then looks up the synchronizer by
 * the argument's runtime class. start and stop apply to all synchronizers, and stop clears the
 * shared cache only after stopping them.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.reporter.IFlashListenerWrapper;
import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.ActivityLogArg;
import com.ca.arcflash.listener.service.event.DataSyncEventArg;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobEventArg;
import com.ca.arcflash.listener.service.event.JobHistoryArg;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

class FlashSynchronizer implements IFlashListenerWrapper {
	
	private FlashListenerInfo listener;
	private WebServiceCache<IFlashListener> serviceCache;
	
	/**
	 * Keyed by getSyncDataType(); if two synchronizers shared a type, only the later one would
	 * stay registered.
	 */
	private Map<Class<?>, Synchronizer<?>> synchronizers;
	
	public FlashSynchronizer(FlashListenerInfo listenerInfo) {
		listener = listenerInfo;
		serviceCache = new WebServiceCache<IFlashListener>(listenerInfo, IFlashListener.class);
		synchronizers = new HashMap<>();
		
		Synchronizer<?>[] allSynchronizers = new Synchronizer<?>[] {
				new JobMonitorSynchronizer(listenerInfo, serviceCache),
				new ActivityLogSynchronizer(listenerInfo, serviceCache),
				new DatastoreStatusSynchronizer(listenerInfo, serviceCache),
				new JobHistorySynchronizer(listenerInfo, serviceCache), 
				new ReplicationBackupInfoSynchronizer(listenerInfo, serviceCache),	
				new ASBUSynchronizer(listenerInfo, serviceCache)
		};
		for (Synchronizer<?> sync : allSynchronizers) {
			synchronizers.put(sync.getSyncDataType(), sync);
		}		
	}

	public FlashListenerInfo getListener() {
		return listener;
	}

	@Override
	public int reportJobMonitor(JobEventArg arg, FlashEvent event) {
		return dispatch(event, arg);
	}
	
	private int dispatch(FlashEvent event, Object obj) {
		// The lookup uses the exact runtime class, so a subclass of a registered argument type
		// finds no entry unless that subclass is itself registered, and the call then returns 0
		// without syncing. The argument must be non-null because getClass() is called on it.
		Synchronizer<?> synchronizer = synchronizers.get(obj.getClass());
		return synchronizer == null ? 0 : synchronizer.syncData(event, obj);
	}

	@Override
	public int reportActivityLog(ActivityLogArg arg, FlashEvent event) {
		return dispatch(event, arg);
	}

	@Override
	public int reportJobHistory(JobHistoryArg arg, FlashEvent event) {
		return dispatch(event, arg);
	}

	@Override
	public int reportDatastoreStatus(DatastoreStatusChangeEventArg arg, FlashEvent event) {
		return dispatch(event, arg);
	}

	@Override
	public int reportReplicationBackupInfo(DataSyncEventArg arg, FlashEvent event) {
		return dispatch(event, arg);
	}

	public void start(ExecutorService executorService) {
		for (Synchronizer<?> sync : synchronizers.values()) {
			sync.start(executorService);
		}
	}
	
	public void stop() {		
		for (Synchronizer<?> sync : synchronizers.values()) {
			sync.stop();
		}
		
		serviceCache.clear();
	}
}
