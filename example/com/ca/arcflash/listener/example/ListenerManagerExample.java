/*
 * Runs the listener flow once against a local ListenerStandIn. It initializes the ListenerManager
 * singleton with an in-memory store and registers a CPM, an RPS and a THIRD_PARTY listener at the
 * server's edge, rps and listener paths. It then sends one event of each kind through the reporter
 * from FlashListenerWrapperFactory and prints each return code. The calls run in this order:
 * initialize, add, report, wait, remove, destroy, then stop the server.
 */
package com.ca.arcflash.listener.example;

import com.ca.arcflash.listener.manager.IListenerDao;
import com.ca.arcflash.listener.manager.ListenerManager;
import com.ca.arcflash.listener.reporter.FlashListenerWrapperFactory;
import com.ca.arcflash.listener.reporter.IFlashListenerWrapper;
import com.ca.arcflash.listener.service.event.ActivityLogArg;
import com.ca.arcflash.listener.service.event.DataSyncEventArg;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobEventArg;
import com.ca.arcflash.listener.service.event.JobHistoryArg;
import com.ca.arcflash.listener.standin.ListenerStandIn;
import com.ca.arcflash.webservice.data.JobMonitor;
import com.ca.arcflash.webservice.data.listener.EventType;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo.ListenerType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Registers three listeners at the stand-in listener server, reports one event of each kind
 * through the reporter factory, and prints each call's return code.
 */
public class ListenerManagerExample
{
    /**
     * The caller's storage of listeners; a plain list here.
     */
    public static class MemoryListenerDao implements IListenerDao
    {
        /**
         * A plain ArrayList with no locking and no duplicate check; membership goes by
         * FlashListenerInfo.equals, which reads only the type.
         */
        private List<FlashListenerInfo> listeners = new ArrayList<FlashListenerInfo>();

        public List<FlashListenerInfo> getListeners()
        {
            // Returns a copy, so changes to the returned list leave the store as it was, and later
            // store changes don't show in it.
            return new ArrayList<FlashListenerInfo>(listeners);
        }

        public boolean addListener(FlashListenerInfo listener)
        {
            // ArrayList.add always returns true, even when a listener of the same type is already
            // stored.
            return listeners.add(listener);
        }

        public boolean removeListener(FlashListenerInfo listener)
        {
            // Removes the first stored listener of the same type, whatever its UUID or URL, and
            // returns false when none matches.
            return listeners.remove(listener);
        }
    }

    private static void print(String call, int result)
    {
        System.out.println(call + " returned " + result);
    }

    public static void main(String[] args) throws Exception
    {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
        // Port 0 lets the system choose a free loopback port, which getWsdlURL reads back; the
        // three UUIDs are the ones the server accepts and match those registered below.
        ListenerStandIn standIn = new ListenerStandIn(0, "cpm-listener", "rps-listener", "third-party-listener");

        ListenerManager manager = ListenerManager.getInstance();
        manager.initialize(new MemoryListenerDao());
        // CPM and RPS listeners keep null service and port QNames; the edge and rps paths publish
        // under the names fixed in toedge.WebServiceFactory and RPSWebServiceFactory.
        FlashListenerInfo cpm = FlashListenerInfo.createListenerInfo(ListenerType.CPM, "cpm-listener", standIn.getWsdlURL("edge"), new String[0]);
        print("addFlashListener(CPM)", manager.addFlashListener(cpm));
        FlashListenerInfo rps = FlashListenerInfo.createListenerInfo(ListenerType.RPS, "rps-listener", standIn.getWsdlURL("rps"), new String[0]);
        // The instance UUID server-1 is the same server that the events below report for.
        print("addFlashListenerInstUUID(RPS, server-1)", manager.addFlashListenerInstUUID(rps, "server-1"));
        FlashListenerInfo thirdParty = FlashListenerInfo.createListenerInfo(ListenerType.THIRD_PARTY, "third-party-listener", standIn.getWsdlURL("listener"), new String[0]);
        // The listener path publishes under ListenerStandIn's own service and port names, which
        // these two setters give this listener.
        thirdParty.setServiceQName(ListenerStandIn.SERVICE_QNAME);
        thirdParty.setPortQName(ListenerStandIn.PORT_QNAME);
        print("addFlashListener(THIRD_PARTY)", manager.addFlashListener(thirdParty));

        IFlashListenerWrapper reporter = FlashListenerWrapperFactory.getInstance().getListenerWrapper();
        // One event object is passed to all five reports; BackupJob is also the type that every
        // listener here keeps by default.
        FlashEvent event = new FlashEvent(FlashEvent.Source.D2D, "server-1");
        event.setFlashEventType(EventType.BackupJob);
        print("reportJobMonitor", reporter.reportJobMonitor(new JobEventArg("server-1", false, null, new JobMonitor(1)), event));
        print("reportActivityLog", reporter.reportActivityLog(new ActivityLogArg("server-1", ListenerType.CPM), event));
        print("reportJobHistory", reporter.reportJobHistory(new JobHistoryArg("server-1", ListenerType.CPM), event));
        print("reportDatastoreStatus", reporter.reportDatastoreStatus(new DatastoreStatusChangeEventArg("server-1", "datastore-1"), event));
        print("reportReplicationBackupInfo", reporter.reportReplicationBackupInfo(new DataSyncEventArg("server-1"), event));

        // The job monitor and the datastore status are sent on the manager's own threads.
        Thread.sleep(2000);
        print("removeFlashListener(THIRD_PARTY)", manager.removeFlashListener(thirdParty));
        manager.destroy();
        standIn.stop();
    }
}
