/*
 * Pushes a replication backup event to a listener's web service synchronously, on the caller's
 * thread. addSyncData, reached through the base class's syncData, builds a DataSyncEvent, stores
 * it in a field and runs the base doSync. That call validates the listener and then calls
 * doSync(IFlashListener) to send the stored event. stop clears the field through clearSyncData.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.DataSyncEvent;
import com.ca.arcflash.listener.service.event.DataSyncEventArg;
import com.ca.arcflash.listener.service.event.DataSyncEventType;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import org.apache.log4j.Logger;

class ReplicationBackupInfoSynchronizer extends Synchronizer<DataSyncEventArg>
{
    private static Logger logger = Logger.getLogger(ReplicationBackupInfoSynchronizer.class);
    private DataSyncEvent dataSyncEvent;

    public ReplicationBackupInfoSynchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache)
    {
        super(listenerInfo, serviceCache);
    }

    @Override
    protected synchronized void clearSyncData()
    {
        this.dataSyncEvent = null;
    }

    @Override
    protected int doSync(IFlashListener listener)
    {
        logger.debug("doSync(IFlashListener) Enter.");

        int result = 0;
        try
        {
            result = listener.handleDataSyncEvent(dataSyncEvent);
            if (result != 0)
            {
                logSyncErrorMessage("sync replication backup information failed, return code = " + result);
            }
        }
        catch (Exception e)
        {
            logSyncErrorMessage("sync replication backup information failed, error message = " + e.getMessage(), e);
            // -2 marks an exception. It is distinct from -1, which the base doSync returns when no
            // validated listener is available.
            result = -2;
        }

        logger.debug("doSync(IFlashListener) Leave.");

        return result;
    }

    @Override
    protected boolean onSyncCompleted(int syncResult)
    {
        // Returning false ends the base run loop after one pass.
        return false;
    }

    @Override
    public Class<DataSyncEventArg> getSyncDataType()
    {
        return DataSyncEventArg.class;
    }

    @Override
    protected long getSyncIntervalMillis()
    {
        // Treats the value from getActivityLongSyncFrequency as seconds and converts it to
        // milliseconds.
        return listenerInfo.getActivityLongSyncFrequency() * 1000;
    }

    @Override
    protected synchronized int addSyncData(FlashEvent event, DataSyncEventArg arg)
    {
        logger.debug("Enter, Source = " + event.getSource()
                + ", ForVM = " + arg.isForVM()
                + ", Listener = " + listenerInfo);

        // Each call replaces the previous event, so only the latest argument is sent. The event
        // type is always CustomBackupJobHistoryEvent.
        dataSyncEvent = new DataSyncEvent();
        dataSyncEvent.setServerUuid(event.getServerUuid());
        dataSyncEvent.setSource(event.getSource());
        dataSyncEvent.setEventArg(arg);
        dataSyncEvent.setEventType(DataSyncEventType.CustomBackupJobHistoryEvent);

        // Sends at once instead of through startSync. The result is the service's return code, or
        // -1 or -2 from the base doSync and the doSync above.
        return doSync();
    }
}
