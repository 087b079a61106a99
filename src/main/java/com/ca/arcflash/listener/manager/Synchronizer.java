/*
 * Base for per-listener senders that push event data to a listener's web service. Callers start it
 * with an executor and then pass data to syncData, which validates it and hands it to the
 * subclass's addSyncData. A subclass may send at once through doSync() or schedule run on the
 * executor through startSync. doSync() takes a proxy from the WebServiceCache, has the service
 * check the listener's UUID and only then calls the subclass's doSync(IFlashListener), clearing
 * the cache on any failure. stop resets the started flag, clears subclass data and cancels a
 * pending run.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.BaseEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

abstract class Synchronizer<T extends BaseEventArg> implements Runnable
{
    private static Logger logger = Logger.getLogger(Synchronizer.class);

    protected FlashListenerInfo listenerInfo;
    private ExecutorService executorService;
    private Future<?> future;
    /**
     * Set by start and cleared by stop. syncData and startSync refuse work while it is false.
     */
    private AtomicBoolean started;
    /**
     * Pause used in run after a failed sync, in place of the subclass's interval.
     */
    private long failIntervalMillis = 3000;
    private WebServiceCache<IFlashListener> serviceCache;

    private FlashEvent flashEvent;

    private String lastSyncErrorMessage;

    protected abstract void clearSyncData();

    protected abstract int doSync(IFlashListener flashListener);

    protected abstract boolean onSyncCompleted(int syncResult);

    public abstract Class<T> getSyncDataType();

    protected abstract long getSyncIntervalMillis();

    protected abstract int addSyncData(FlashEvent event, T syncData);

    public Synchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache)
    {
        this.listenerInfo = listenerInfo;
        this.serviceCache = serviceCache;

        this.started = new AtomicBoolean();
    }

    public void start(ExecutorService executorService)
    {
        this.executorService = executorService;
        this.started.set(true);
    }

    public void stop()
    {
        // Cleared first so that concurrent syncData and startSync calls are rejected while the
        // rest of stop runs.
        this.started.set(false);
        this.clearSyncData();
        if (future != null && !future.isDone())
        {
            // cancel(true) interrupts the running thread. If run is sleeping, or reaches its sleep
            // later, it gets an InterruptedException and returns.
            future.cancel(true);
        }
        future = null;
        flashEvent = null;
    }

    private String getConcreteClassPrefix()
    {
        return getClass().getSimpleName() + ": ";
    }

    /**
     * Logs a sync error at error level; if the same message repeats, it is
     * only logged at debug level, to avoid flooding the log file.
     */
    protected void logSyncErrorMessage(String syncErrorMessage)
    {
        // Only the immediately previous message is compared, ignoring case, so A, B, A logs all
        // three at error level. A null last message never matches, so the first message goes to
        // error level.
        if (syncErrorMessage.equalsIgnoreCase(lastSyncErrorMessage))
        {
            logger.debug(getConcreteClassPrefix() + syncErrorMessage);
        }
        else
        {
            logger.error(getConcreteClassPrefix() + syncErrorMessage);
        }

        lastSyncErrorMessage = syncErrorMessage;
    }

    protected void logSyncErrorMessage(String syncErrorMessage, Throwable t)
    {
        if (syncErrorMessage.equalsIgnoreCase(lastSyncErrorMessage))
        {
            logger.debug(getConcreteClassPrefix() + syncErrorMessage, t);
        }
        else
        {
            logger.error(getConcreteClassPrefix() + syncErrorMessage, t);
        }

        lastSyncErrorMessage = syncErrorMessage;
    }

    protected boolean isWorkingAsync()
    {
        return future != null && !future.isDone();
    }

    protected int startSync()
    {
        // When not started, pending data and the stored event are dropped and -1 is returned
        // instead of queuing work.
        if (!started.get())
        {
            this.clearSyncData();
            flashEvent = null;
            logger.warn("not started, cannot to sync data.");
            return -1;
        }

        // Each call replaces the stored future, so stop can cancel only the latest submission.
        future = executorService.submit(this);
        return 0;
    }

    public void run()
    {
        boolean hasSyncData = true;
        while (hasSyncData)
        {
            int syncResult = doSync();
            // Example: a success with a 60000 ms interval waits 60000 ms, and a failure waits 3000
            // ms. A non-positive interval skips the sleep and asks onSyncCompleted at once.
            long intervalMillis = syncResult == 0 ? this.getSyncIntervalMillis() : failIntervalMillis;
            if (intervalMillis <= 0)
            {
                hasSyncData = onSyncCompleted(syncResult);
                continue;
            }

            try
            {
                Thread.sleep(intervalMillis);
            }
            catch (InterruptedException e)
            {
                logger.info(getConcreteClassPrefix() + "sync job is interrupted.");
                this.clearSyncData();
                return;
            }

            // onSyncCompleted decides whether another pass runs; false ends the task.
            hasSyncData = onSyncCompleted(syncResult);
        }
    }

    protected int doSync()
    {
        logger.debug("Enter doSync");
        IFlashListener listener = getValidatedListener();
        if (listener == null)
        {
            logger.debug("Listener is null, return");
            return -1;
        }

        int syncResult = doSync(listener);
        if (syncResult != 0)
        {
            logger.debug("Sync failed, clear the service cache");
            // Forces the next getService to create a new proxy rather than reuse the one that just
            // failed.
            serviceCache.clear();
        }

        return syncResult;
    }

    protected boolean isFilteredListener()
    {
        // ASBU listeners are never synced, because getValidatedListener returns null for them and
        // doSync() then returns -1.
        if (listenerInfo.getType() == FlashListenerInfo.ListenerType.ASBU)
        {
            return true;
        }

        return false;
    }

    private IFlashListener getValidatedListener()
    {
        if (isFilteredListener())
        {
            return null;
        }

        IFlashListener listener;
        try
        {
            listener = serviceCache.getService();
        }
        catch (Exception e)
        {
            String errorMessage = "getValidatedListener failed, listener = "
                    + listenerInfo
                    + ", exception = "
                    + e.getClass().getName()
                    + ", error message = "
                    + e.getMessage();
            // Exceptions from creating the proxy are logged with their stack trace. Exceptions
            // from checkUserByUUID below are logged by message only.
            logSyncErrorMessage(errorMessage, e);
            return null;
        }

        try
        {
            // A proxy is returned only when the service answers 0 for this listener's UUID. Any
            // other code, or an exception, yields null.
            int result = listener.checkUserByUUID(listenerInfo.getUuid());
            if (result == 0)
            {
                return listener;
            }
            logSyncErrorMessage("checkUserByUUID failed, return code = "
                    + result
                    + ", listener = "
                    + listenerInfo);
        }
        catch (Exception e)
        {
            String errorMessage = "getValidatedListener failed, listener = "
                    + listenerInfo
                    + ", exception = "
                    + e.getClass().getName()
                    + ", error message = "
                    + e.getMessage();
            logSyncErrorMessage(errorMessage);
        }

        return null;
    }

    public int syncData(FlashEvent event, Object syncData)
    {
        if (event == null || syncData == null)
        {
            logger.error("the event or syncData is null.");
            return -1;
        }

        if (!started.get())
        {
            logger.error("the synchronizer is not started.");
            return -1;
        }

        // The class must match exactly, so a subclass of the expected argument type is rejected.
        if (!syncData.getClass().equals(getSyncDataType()))
        {
            logger.error("invalid sync data type: "
                    + "actual type = " + syncData.getClass().getName()
                    + ", expected type = " + getSyncDataType().getName());
            return -1;
        }

        // Both the event and the argument must carry a non-empty server UUID; null and empty are
        // treated alike.
        if (event.getServerUuid() == null || event.getServerUuid().isEmpty())
        {
            logger.error("invalid FlashEvent, the Source server uuid is null or empty.");
            return -1;
        }

        T arg = (T) syncData;
        if (arg.getServerUuid() == null || arg.getServerUuid().isEmpty())
        {
            logger.error("invalid FlashEventArg, the Arg server uuid is null or empty.");
            return -1;
        }

        logger.debug("Prepare to sync data. Is working in ASYNC mode: " + isWorkingAsync());
        // Stored for subclasses to read through getFlashEvent. stop and a refused startSync reset
        // it to null.
        this.flashEvent = event;

        return addSyncData(event, arg);
    }

    protected FlashEvent getFlashEvent()
    {
        return flashEvent;
    }
}
