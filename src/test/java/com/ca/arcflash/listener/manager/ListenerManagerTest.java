/*
 * Tests ListenerManager's registry rules and its delivery of each event kind. Each test starts a
 * new ListenerStandIn and initializes the manager with a new MemoryListenerDao. It then registers
 * listeners whose WSDL URLs point at that server, reports through the factory's wrapper, and
 * checks either the store or the strings the server recorded. tearDown destroys the manager and
 * stops the server after every test. Job monitor, datastore status and data sync tests poll
 * through awaitReceived; the other tests assert right away.
 */
package com.ca.arcflash.listener.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ca.arcflash.listener.example.ListenerManagerExample.MemoryListenerDao;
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
import com.ca.arcflash.webservice.data.VMJobMonitor;
import com.ca.arcflash.webservice.data.listener.EventType;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo.ListenerType;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives ListenerManager through the reporter factory, over JAX-WS, to the stand-in listener
 * server, which accepts the listener UUIDs cpm, rps and third-party.
 */
public class ListenerManagerTest
{
    /**
     * JUnit 4 builds a new test instance for each test, so dao is new every time; manager and
     * reporter come from getInstance calls.
     */
    private ListenerManager manager = ListenerManager.getInstance();
    private IFlashListenerWrapper reporter = FlashListenerWrapperFactory.getInstance().getListenerWrapper();
    private MemoryListenerDao dao = new MemoryListenerDao();
    private ListenerStandIn standIn;

    @Before
    public void setUp() throws Exception
    {
        // Port 0 picks a free port for each test. Only cpm, rps and third-party pass
        // checkUserByUUID, so a listener registered as intruder is refused.
        standIn = new ListenerStandIn(0, "cpm", "rps", "third-party");
        manager.initialize(dao);
    }

    @After
    public void tearDown()
    {
        manager.destroy();
        standIn.stop();
    }

    private FlashListenerInfo listener(ListenerType type, String uuid, String path)
    {
        // Every listener here gets ListenerStandIn's service and port QNames, whatever its path,
        // and a running job sync interval of 1 second instead of the default 5.
        FlashListenerInfo listener = FlashListenerInfo.createListenerInfo(type, uuid, standIn.getWsdlURL(path), new String[0]);
        listener.setServiceQName(ListenerStandIn.SERVICE_QNAME);
        listener.setPortQName(ListenerStandIn.PORT_QNAME);
        listener.setRunningJobSyncFrequency(1);
        return listener;
    }

    private static FlashEvent event(String serverUuid, EventType eventType)
    {
        FlashEvent event = new FlashEvent(FlashEvent.Source.D2D, serverUuid);
        event.setFlashEventType(eventType);
        return event;
    }

    private void awaitReceived(String... expected) throws InterruptedException
    {
        // Polls every 50 ms for up to 10 seconds until all expected strings have arrived; on
        // failure the assert message shows everything received. It checks containment only, so
        // callers add a size check to rule out extra deliveries.
        long deadline = System.currentTimeMillis() + 10000;
        while (!standIn.getReceived().containsAll(List.of(expected)) && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(50);
        }
        assertTrue(standIn.getReceived().toString(), standIn.getReceived().containsAll(List.of(expected)));
    }

    @Test
    public void addReplacesAnEqualListenerAndRemoveDeletesIt()
    {
        // first and second are both CPM and therefore equal; the test expects the second add to
        // replace the first and to leave that very object as the only stored listener.
        FlashListenerInfo second = listener(ListenerType.CPM, "second", "edge");
        assertEquals(0, manager.addFlashListener(listener(ListenerType.CPM, "first", "edge")));
        assertEquals(0, manager.addFlashListener(second));
        assertEquals(1, dao.getListeners().size());
        assertSame(second, dao.getListeners().get(0));

        // A bare CPM info with null UUID and URL still matches, because equality reads only the
        // type.
        assertEquals(0, manager.removeFlashListener(FlashListenerInfo.createListenerInfo(ListenerType.CPM, null, null, new String[0])));
        assertTrue(dao.getListeners().isEmpty());
    }

    @Test
    public void instanceUuidsAreMergedAndRemovingTheLastRemovesTheListener()
    {
        // Two adds of equal RPS listeners, with instances a and then b, are expected to merge into
        // one stored listener that lists a, b in that order.
        manager.addFlashListenerInstUUID(listener(ListenerType.RPS, "rps", "rps"), "a");
        manager.addFlashListenerInstUUID(listener(ListenerType.RPS, "rps", "rps"), "b");
        assertEquals(List.of("a", "b"), dao.getListeners().get(0).getInstanceUuids());

        // listingA already lists a. Adding b through it is expected to create no duplicate, and
        // removing a through a listing of a is expected to leave only b.
        FlashListenerInfo listingA = listener(ListenerType.RPS, "rps", "rps");
        listingA.getInstanceUuids().add("a");
        manager.addFlashListenerInstUUID(listingA, "b");
        listingA = listener(ListenerType.RPS, "rps", "rps");
        listingA.getInstanceUuids().add("a");
        manager.removeFlashListenerInstUUID(listingA, "a");
        assertEquals(List.of("b"), dao.getListeners().get(0).getInstanceUuids());
        // Removing the last instance UUID is expected to drop the RPS listener from the store
        // entirely.
        manager.removeFlashListenerInstUUID(listener(ListenerType.RPS, "rps", "rps"), "b");
        assertTrue(dao.getListeners().isEmpty());
    }

    @Test
    public void initializeTakesUpTheStoredListeners()
    {
        // Destroying first lets the dao be filled before initialize reads it, so the CPM listener
        // reaches the manager only through the store.
        manager.destroy();
        dao.addListener(listener(ListenerType.CPM, "cpm", "edge"));
        manager.initialize(dao);

        // Activity logs are checked without waiting: one entry is expected, from the edge port,
        // whose key is the argument's listener type.
        assertEquals(0, reporter.reportActivityLog(new ActivityLogArg("server-1", ListenerType.CPM), event("server-1", null)));
        assertEquals(List.of("edge ActivityLogEvent CPM"), standIn.getReceived());
    }

    @Test
    public void jobMonitorsAreBatchedToListenersOfTheEventTypeAndToRPSByInstance() throws Exception
    {
        manager.addFlashListener(listener(ListenerType.CPM, "cpm", "edge"));
        manager.addFlashListenerInstUUID(listener(ListenerType.RPS, "rps", "rps"), "server-1");
        manager.addFlashListenerInstUUID(listener(ListenerType.RPS, "rps", "rps"), "vm-job");
        FlashListenerInfo thirdParty = listener(ListenerType.THIRD_PARTY, "third-party", "listener");
        thirdParty.setEventType(EventType.ConversionJob);
        manager.addFlashListener(thirdParty);

        // The awaited strings spell out the routing. CPM gets all four jobs, whatever their kind.
        // RPS gets job 1, whose server server-1 is one of its instances, and job 3, whose job UUID
        // vm-job is the other; it does not get job 2 from server-2. THIRD_PARTY, subscribed to
        // ConversionJob, gets only job 4.
        reporter.reportJobMonitor(new JobEventArg("server-1", false, null, new JobMonitor(1)), event("server-1", EventType.BackupJob));
        reporter.reportJobMonitor(new JobEventArg("server-2", false, null, new JobMonitor(2)), event("server-2", EventType.BackupJob));
        reporter.reportJobMonitor(new JobEventArg("server-2", true, "vm-instance", new VMJobMonitor(3, "vm-job")), event("server-2", EventType.BackupJob));
        reporter.reportJobMonitor(new JobEventArg("server-2", false, null, new JobMonitor(4)), event("server-2", EventType.ConversionJob));

        awaitReceived("edge JobEvent 1", "edge JobEvent 2", "edge JobEvent 3", "edge JobEvent 4",
                "rps JobEvent 1", "rps JobEvent 3", "listener JobEvent 4");
        // Exactly 7, so no job reached a listener beyond those awaited, such as job 2 reaching
        // RPS.
        assertEquals(standIn.getReceived().toString(), 7, standIn.getReceived().size());
    }

    @Test
    public void activityLogAndJobHistoryGoAtOnceToTheListenerOfTheArgType()
    {
        manager.addFlashListener(listener(ListenerType.CPM, "cpm", "edge"));
        manager.addFlashListener(listener(ListenerType.THIRD_PARTY, "third-party", "listener"));
        FlashEvent event = event("server-1", null);

        // No VCM listener is registered, yet both VCM calls still return 0 and send nothing;
        // received holds exactly the two entries, in call order.
        assertEquals(0, reporter.reportActivityLog(new ActivityLogArg("server-1", ListenerType.THIRD_PARTY), event));
        assertEquals(0, reporter.reportJobHistory(new JobHistoryArg("server-1", ListenerType.CPM), event));
        assertEquals(0, reporter.reportActivityLog(new ActivityLogArg("server-1", ListenerType.VCM), event));
        assertEquals(0, reporter.reportJobHistory(new JobHistoryArg("server-1", ListenerType.VCM), event));
        assertEquals(List.of("listener ActivityLogEvent THIRD_PARTY", "edge JobHistoryEvent CPM"), standIn.getReceived());
    }

    @Test
    public void datastoreStatusReachesCPMAndThirdPartyAndReplicationInfoCPMOnly() throws Exception
    {
        manager.addFlashListener(listener(ListenerType.CPM, "cpm", "edge"));
        manager.addFlashListenerInstUUID(listener(ListenerType.RPS, "rps", "rps"), "server-1");
        manager.addFlashListener(listener(ListenerType.THIRD_PARTY, "third-party", "listener"));
        FlashEvent event = event("server-1", null);

        // Datastore status is expected at CPM and THIRD_PARTY but not at RPS, and the data sync
        // report at CPM only, keyed by CustomBackupJobHistoryEvent.
        assertEquals(0, reporter.reportDatastoreStatus(new DatastoreStatusChangeEventArg("server-1", "datastore-1"), event));
        assertEquals(0, reporter.reportReplicationBackupInfo(new DataSyncEventArg("server-1"), event));

        awaitReceived("edge DatastoreStatusChangeEvent datastore-1", "listener DatastoreStatusChangeEvent datastore-1",
                "edge DataSyncEvent CustomBackupJobHistoryEvent");
        assertEquals(standIn.getReceived().toString(), 3, standIn.getReceived().size());
    }

    @Test
    public void refusedListenersAndEmptyServerUuidsGetNothing()
    {
        // intruder is not an accepted UUID, so checkUserByUUID answers 1 for this CPM listener,
        // and its activity log report is expected to fail with a nonzero code.
        manager.addFlashListener(listener(ListenerType.CPM, "intruder", "edge"));
        manager.addFlashListener(listener(ListenerType.THIRD_PARTY, "third-party", "listener"));

        assertNotEquals(0, reporter.reportActivityLog(new ActivityLogArg("server-1", ListenerType.CPM), event("server-1", null)));
        // An empty server UUID, whether in the argument here or in the event on the next line, is
        // expected to give -1.
        assertEquals(-1, reporter.reportJobHistory(new JobHistoryArg("", ListenerType.THIRD_PARTY), event("server-1", null)));
        assertEquals(-1, reporter.reportJobHistory(new JobHistoryArg("server-1", ListenerType.THIRD_PARTY), event("", null)));
        // No handler ran, not even for the refused CPM listener.
        assertTrue(standIn.getReceived().isEmpty());
    }
}
