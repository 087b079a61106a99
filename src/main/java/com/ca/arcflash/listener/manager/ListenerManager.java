/*
 * Keeps one process-wide registry of listeners, each wrapped in a FlashSynchronizer, and passes
 * reported events on to them. initialize must run first: it creates the thread pool that every
 * started synchronizer receives and loads the stored listeners from the DAO, and destroy stops
 * them all and shuts the pool down. The registration methods change the in-memory list and the DAO
 * together under the instance lock, and an update is done as a remove followed by an add. The
 * report methods are not synchronized; they work on a copied snapshot of the list or on a single
 * lookup, and they return the first non-zero result.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.reporter.IFlashListenerWrapper;
import com.ca.arcflash.listener.service.event.ActivityLogArg;
import com.ca.arcflash.listener.service.event.DataSyncEventArg;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobEventArg;
import com.ca.arcflash.listener.service.event.JobHistoryArg;
import com.ca.arcflash.webservice.data.IVMJobMonitor;
import com.ca.arcflash.webservice.data.listener.EventType;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ListenerManager implements IFlashListenerWrapper
{
    private static Logger logger = Logger.getLogger(ListenerManager.class);
    /**
     * Created eagerly. The private constructor leaves executorService and listenerDao null, and
     * addFlashListener and removeFlashListener use both, so initialize must come first.
     */
    private static ListenerManager instance = new ListenerManager();
    /**
     * Guarded by the instance lock. Code outside the synchronized methods reads it through
     * getSynchronizers, which copies it.
     */
    private List<FlashSynchronizer> synchronizers = new ArrayList<FlashSynchronizer>();
    private ExecutorService executorService;
    private IListenerDao listenerDao;

    private ListenerManager()
    {
    }

    public static ListenerManager getInstance()
    {
        return instance;
    }

    public synchronized void initialize(IListenerDao listenerDao)
    {
        logger.info("ListenerManager Initializing...");

        // This pool is handed to every synchronizer started here or in addFlashListener. A cached
        // pool creates threads on demand and reuses idle ones.
        executorService = Executors.newCachedThreadPool();
        this.listenerDao = listenerDao;

        List<FlashListenerInfo> allListeners = this.listenerDao.getListeners();
        logger.info("there are " + allListeners.size() + " serialized listeners.");
        if (logger.isDebugEnabled())
        {
            for (FlashListenerInfo listenerInfo : allListeners)
            {
                logger.debug(listenerInfo);
            }
        }

        // Loaded listeners are started without being written back to the DAO, unlike in
        // addFlashListener.
        for (FlashListenerInfo listener : allListeners)
        {
            FlashSynchronizer synchronizer = new FlashSynchronizer(listener);
            synchronizers.add(synchronizer);
            synchronizer.start(executorService);
        }

        logger.info("ListenerManager Initialized.");
    }

    public synchronized void destroy()
    {
        logger.info("ListenerManager Destroying...");

        for (FlashSynchronizer synchronizer : synchronizers)
        {
            synchronizer.stop();
        }
        synchronizers.clear();
        // Runs after each synchronizer has been stopped. shutdownNow interrupts tasks still
        // running in the pool, and a later initialize creates a fresh pool.
        executorService.shutdownNow();

        logger.info("ListenerManager Destroyed.");
    }

    /**
     * Returns the first synchronizer whose listener equals the argument under
     * FlashListenerInfo.equals, or null. The list keeps insertion order, so the earliest added
     * match wins.
     */
    private synchronized FlashSynchronizer getSynchronizer(FlashListenerInfo listener)
    {
        for (FlashSynchronizer synchronizer : synchronizers)
        {
            if (synchronizer.getListener().equals(listener))
            {
                return synchronizer;
            }
        }
        return null;
    }

    public synchronized int addFlashListener(FlashListenerInfo listener)
    {
        logger.debug("Enter.");

        // An equal listener is replaced rather than duplicated. The nested synchronized call is
        // allowed because Java monitors are reentrant.
        FlashSynchronizer existSynchronizer = getSynchronizer(listener);
        if (existSynchronizer != null)
        {
            logger.info("Update listener, delete and add new one...");
            // Passes the stored info rather than the caller's, so the DAO receives the object that
            // was registered.
            removeFlashListener(existSynchronizer.getListener());
        }

        FlashSynchronizer synchronizer = new FlashSynchronizer(listener);

        synchronizers.add(synchronizer);
        synchronizer.start(executorService);

        listenerDao.addListener(listener);

        logger.info("Add listener finished, listener = " + listener);

        // The result is 0 on every path that returns normally.
        return 0;
    }

    public synchronized int removeFlashListener(FlashListenerInfo listener)
    {
        logger.debug("Enter.");

        FlashSynchronizer synchronizer = getSynchronizer(listener);
        if (synchronizer == null)
        {
            logger.info("The listener does not exist, listener = " + listener);
            // Removing an unknown listener is not an error and returns 0, the same as a successful
            // removal.
            return 0;
        }

        // The synchronizer is stopped, dropped from memory and then deleted from the DAO, all
        // under the same lock.
        synchronizer.stop();
        synchronizers.remove(synchronizer);

        listenerDao.removeListener(listener);

        logger.info("Remove listener finished, listener = " + listener);

        return 0;
    }

    /**
     * Adds the instance UUID to the listener, merged with the UUIDs of an
     * existing matching listener, and re-registers it.
     */
    public synchronized int addFlashListenerInstUUID(FlashListenerInfo listener, String instUUID)
    {
        logger.debug("Enter.");

        logger.info("Add listener Instance UUID to listener.");
        FlashSynchronizer existSynchronizer = getSynchronizer(listener);
        if (existSynchronizer != null)
        {
            // Mutates the caller's listener so the re-registered entry carries the union of old
            // and new instance UUIDs, each once.
            listener.getInstanceUuids().removeAll(existSynchronizer.getListener().getInstanceUuids());
            listener.getInstanceUuids().addAll(existSynchronizer.getListener().getInstanceUuids());
        }
        // Adding only when absent keeps instUUID from appearing twice. Example: caller [a], stored
        // [a, b] and instUUID b give [a, b] after the merge, and nothing more is added.
        if (!listener.getInstanceUuids().contains(instUUID))
        {
            listener.getInstanceUuids().add(instUUID);
        }

        // Re-registers through addFlashListener, which replaces the stored entry and persists the
        // merged UUID list.
        return addFlashListener(listener);
    }

    /**
     * Removes the instance UUID from an existing listener; the listener itself
     * is removed once no instance UUID is left.
     */
    public synchronized int removeFlashListenerInstUUID(FlashListenerInfo listener, String instUUID)
    {
        logger.debug("Enter.");

        logger.info("Remove listener Instance UUID from listener.");
        FlashSynchronizer existSynchronizer = getSynchronizer(listener);
        if (existSynchronizer == null)
        {
            logger.info("The listener does not exist, listener = " + listener);
            return 0;
        }
        // Same merge as in addFlashListenerInstUUID, so the UUID is removed from the full set held
        // by the stored listener, not only from what the caller passed.
        listener.getInstanceUuids().removeAll(existSynchronizer.getListener().getInstanceUuids());
        listener.getInstanceUuids().addAll(existSynchronizer.getListener().getInstanceUuids());
        if (listener.getInstanceUuids().contains(instUUID))
        {
            // removeAll with a singleton drops every occurrence, where remove would drop only the
            // first.
            listener.getInstanceUuids().removeAll(Collections.singleton(instUUID));
        }
        // Example: with stored [a, b], removing a gives [b] and the listener is re-added with [b].
        // Removing b after that leaves [] and unregisters the listener.
        if (listener.getInstanceUuids().isEmpty())
        {
            return removeFlashListener(listener);
        }
        else
        {
            return addFlashListener(listener);
        }
    }

    /**
     * Copies under the lock so the report methods can iterate without holding it, and without a
     * ConcurrentModificationException if listeners are added or removed meanwhile.
     */
    private synchronized List<FlashSynchronizer> getSynchronizers()
    {
        return new ArrayList<FlashSynchronizer>(synchronizers);
    }

    @Override
    public int reportJobMonitor(JobEventArg arg, FlashEvent event)
    {
        logger.debug("Enter, source = " + event.getSource());

        List<FlashSynchronizer> synchronizers = getSynchronizers();
        logger.debug("There are " + synchronizers.size() + " listeners.");

        for (FlashSynchronizer synchronizer : synchronizers)
        {
            FlashListenerInfo listener = synchronizer.getListener();
            // A listener is chosen when its event type matches the event's. CPM listeners also
            // receive ConversionJob events, whatever their own event type.
            if (listener.getEventType() == event.getFlashEventType()
                    || (listener.getType() == FlashListenerInfo.ListenerType.CPM && event.getFlashEventType() == EventType.ConversionJob))
            {
                if (listener.getType() == FlashListenerInfo.ListenerType.RPS)
                {
                    // RPS listeners only get events for instances they registered. The key is the
                    // VM instance UUID for VM jobs, else the server UUID, and a job monitor of
                    // type IVMJobMonitor overrides both with its job UUID.
                    String instanceUuid = arg.isForVM() ? arg.getVmInstanceUuid() : arg.getServerUuid();
                    if (arg.getJobMonitor() instanceof IVMJobMonitor)
                    {
                        instanceUuid = ((IVMJobMonitor) arg.getJobMonitor()).getJobUUID();
                    }

                    if (listener.getInstanceUuids().contains(instanceUuid))
                    {
                        int result = synchronizer.reportJobMonitor(arg, event);
                        logger.debug("report job monitor finished, return code = " + result
                                + ", listener = " + synchronizer.getListener());
                        if (result != 0)
                        {
                            // The first non-zero result ends the loop, so later matching listeners
                            // in the snapshot are not notified.
                            return result;
                        }
                    }
                }
                else
                {
                    int result = synchronizer.reportJobMonitor(arg, event);
                    logger.debug("report job monitor finished, return code = " + result
                            + ", listener = " + synchronizer.getListener());
                    if (result != 0)
                    {
                        return result;
                    }
                }
            }
        }

        logger.debug("Leave.");
        return 0;
    }

    @Override
    public int reportActivityLog(ActivityLogArg arg, FlashEvent event)
    {
        logger.debug("Enter, source = " + event.getSource() + ", ListenerType = " + arg.getListenerType());

        // Builds a lookup key from just the listener type, with the other fields null and no
        // instance UUIDs. Whether it finds a registered listener depends on what
        // FlashListenerInfo.equals compares, and only the first match is notified.
        FlashSynchronizer synchronizer = getSynchronizer(FlashListenerInfo.createListenerInfo(arg.getListenerType(), null, null, new String[0]));
        if (synchronizer == null)
        {
            logger.debug("No matched listener found, Leave.");
            return 0;
        }

        logger.debug("find the matched listener.");
        return synchronizer.reportActivityLog(arg, event);
    }

    @Override
    public int reportJobHistory(JobHistoryArg arg, FlashEvent event)
    {
        logger.debug("Enter, source = " + event.getSource() + ", ListenerType = " + arg.getListenerType());

        // Same type-only lookup as in reportActivityLog. Returns 0 when no listener matches.
        FlashSynchronizer synchronizer = getSynchronizer(FlashListenerInfo.createListenerInfo(arg.getListenerType(), null, null, new String[0]));
        if (synchronizer == null)
        {
            logger.debug("No matched job history listener found, Leave.");
            return 0;
        }

        logger.debug("find the matched job history listener.");
        return synchronizer.reportJobHistory(arg, event);
    }

    @Override
    public int reportDatastoreStatus(DatastoreStatusChangeEventArg arg, FlashEvent event)
    {
        logger.debug("Enter, source = " + event.getSource());

        List<FlashSynchronizer> synchronizers = getSynchronizers();

        for (FlashSynchronizer synchronizer : synchronizers)
        {
            FlashListenerInfo.ListenerType type = synchronizer.getListener().getType();
            // Datastore status goes only to CPM and THIRD_PARTY listeners, regardless of event
            // type or instance UUIDs. The first non-zero result stops the loop.
            if (type == FlashListenerInfo.ListenerType.CPM || type == FlashListenerInfo.ListenerType.THIRD_PARTY)
            {
                int result = synchronizer.reportDatastoreStatus(arg, event);
                logger.debug("report data store status finished, return code = " + result
                        + ", listener = " + synchronizer.getListener());
                if (result != 0)
                {
                    return result;
                }
            }
        }

        logger.debug("Leave.");
        return 0;
    }

    @Override
    public int reportReplicationBackupInfo(DataSyncEventArg arg, FlashEvent event)
    {
        logger.debug("Enter, source = " + event.getSource());

        List<FlashSynchronizer> synchronizers = getSynchronizers();

        for (FlashSynchronizer synchronizer : synchronizers)
        {
            FlashListenerInfo.ListenerType type = synchronizer.getListener().getType();
            // Replication backup information goes only to CPM listeners.
            if (type == FlashListenerInfo.ListenerType.CPM)
            {
                int result = synchronizer.reportReplicationBackupInfo(arg, event);
                logger.debug("report replication backup information finished, return code = " + result
                        + ", listener = " + synchronizer.getListener());
                if (result != 0)
                {
                    return result;
                }
            }
        }

        logger.debug("Leave.");
        return 0;
    }
}
