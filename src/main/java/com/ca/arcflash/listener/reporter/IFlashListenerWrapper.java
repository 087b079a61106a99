/*
 * Declares the reporting contract used to push listener events outward: each method pairs one
 * event-specific argument type with a FlashEvent and returns an int. FlashListenerWrapperFactory
 * supplies ListenerManager's singleton as the implementation.
 */
package com.ca.arcflash.listener.reporter;

import com.ca.arcflash.listener.service.event.ActivityLogArg;
import com.ca.arcflash.listener.service.event.DataSyncEventArg;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobEventArg;
import com.ca.arcflash.listener.service.event.JobHistoryArg;

public interface IFlashListenerWrapper {
	
	public int reportJobMonitor(JobEventArg args, FlashEvent flashEvent);

	public int reportActivityLog(ActivityLogArg args, FlashEvent flashEvent);
	
	public int reportDatastoreStatus(DatastoreStatusChangeEventArg args, FlashEvent flashEvent);
	
	public int reportJobHistory(JobHistoryArg args, FlashEvent flashEvent);
	
	/**
	 * Replication backup info travels as a DataSyncEventArg, not a type named after replication.
	 */
	public int reportReplicationBackupInfo(DataSyncEventArg args, FlashEvent flashEvent);

}
