/*
 * Stand-in for the remote listener servers, which can't be had here: a small JAX-WS server on
 * loopback. It publishes an IEdgeD2DJobService port (CPM, VCM and HBBU listeners), an
 * IRPSService4D2D port (RPS listeners) and a plain IFlashListener port (THIRD_PARTY listeners),
 * accepts only the listener UUIDs it was started with, and prints and keeps every event it gets.
 * It is built for the tests and the example only, never into the library.
 */
package com.ca.arcflash.listener.standin;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.ActivityLogEvent;
import com.ca.arcflash.listener.service.event.DataSyncEvent;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEvent;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.listener.service.event.JobEvent;
import com.ca.arcflash.listener.service.event.JobEventArg;
import com.ca.arcflash.listener.service.event.JobHistoryEvent;
import com.ca.arcflash.rps.webservice.RPSWebServiceFactory;
import com.ca.arcflash.rps.webservice.endpoint.IRPSService4D2D;
import com.ca.arcflash.webservice.toedge.IEdgeD2DJobService;
import com.ca.arcflash.webservice.toedge.WebServiceFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

public class ListenerStandIn
{
    public static final String NAMESPACE = "http://standin.listener.arcflash.ca.com/";
    public static final String SERVICE_NAME = "FlashListenerService";
    public static final String PORT_NAME = "FlashListenerPort";
    public static final QName SERVICE_QNAME = new QName(NAMESPACE, SERVICE_NAME);
    public static final QName PORT_QNAME = new QName(NAMESPACE, PORT_NAME);

    private final List<String> listenerUuids;
    /**
     * One entry per key that arrived: port, event class and key, such as "edge JobEvent 7".
     */
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public ListenerStandIn(int port, String... listenerUuids) throws IOException
    {
        this.listenerUuids = Arrays.asList(listenerUuids);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Endpoint.create(new EdgePort(this)).publish(server.createContext("/edge"));
        Endpoint.create(new RPSPort(this)).publish(server.createContext("/rps"));
        Endpoint.create(new Port(this, "listener")).publish(server.createContext("/listener"));
        server.start();
    }

    /**
     * The WSDL URL of the port published at path: edge, rps or listener.
     */
    public String getWsdlURL(String path)
    {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/" + path + "?wsdl";
    }

    public List<String> getReceived()
    {
        return received;
    }

    public void stop()
    {
        server.stop(0);
    }

    private int receive(String port, FlashEvent event, List<?> keys)
    {
        String what = port + " " + event.getClass().getSimpleName();
        System.out.println("stand-in: " + what + " from server " + event.getServerUuid() + ": " + keys);
        for (Object key : keys)
        {
            received.add(what + " " + key);
        }
        return 0;
    }

    @WebService(endpointInterface = "com.ca.arcflash.listener.service.IFlashListener",
            targetNamespace = NAMESPACE, serviceName = SERVICE_NAME, portName = PORT_NAME)
    public static class Port implements IFlashListener
    {
        private ListenerStandIn standIn;
        private String name;

        Port(ListenerStandIn standIn, String name)
        {
            this.standIn = standIn;
            this.name = name;
        }

        public int checkUserByUUID(String uuid)
        {
            return standIn.listenerUuids.contains(uuid) ? 0 : 1;
        }

        public int handleJobEvent(JobEvent event)
        {
            List<Long> jobIds = new ArrayList<Long>();
            for (JobEventArg arg : event.getEventArgs())
            {
                jobIds.add(arg.getJobMonitor().getJobId());
            }
            return standIn.receive(name, event, jobIds);
        }

        public int handleActivityLogEvent(ActivityLogEvent event)
        {
            return standIn.receive(name, event, List.of(event.getEventArg().getListenerType()));
        }

        public int handleJobHistoryEvent(JobHistoryEvent event)
        {
            return standIn.receive(name, event, List.of(event.getEventArg().getListenerType()));
        }

        public int handleDatastoreStatusChangeEvent(DatastoreStatusChangeEvent event)
        {
            List<String> datastoreUuids = new ArrayList<String>();
            for (DatastoreStatusChangeEventArg arg : event.getEventArgs())
            {
                datastoreUuids.add(arg.getDatastoreUuid());
            }
            return standIn.receive(name, event, datastoreUuids);
        }

        public int handleDataSyncEvent(DataSyncEvent event)
        {
            return standIn.receive(name, event, List.of(event.getEventType()));
        }
    }

    @WebService(endpointInterface = "com.ca.arcflash.webservice.toedge.IEdgeD2DJobService",
            targetNamespace = WebServiceFactory.NAMESPACE, serviceName = WebServiceFactory.SERVICE_NAME, portName = WebServiceFactory.PORT_NAME)
    public static class EdgePort extends Port implements IEdgeD2DJobService
    {
        EdgePort(ListenerStandIn standIn)
        {
            super(standIn, "edge");
        }
    }

    @WebService(endpointInterface = "com.ca.arcflash.rps.webservice.endpoint.IRPSService4D2D",
            targetNamespace = RPSWebServiceFactory.NAMESPACE, serviceName = RPSWebServiceFactory.SERVICE_NAME, portName = RPSWebServiceFactory.PORT_NAME)
    public static class RPSPort extends Port implements IRPSService4D2D
    {
        RPSPort(ListenerStandIn standIn)
        {
            super(standIn, "rps");
        }
    }

    /**
     * Arguments: the port, then the listener UUIDs to accept.
     */
    public static void main(String[] args) throws IOException
    {
        ListenerStandIn standIn = new ListenerStandIn(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("stand-in listening: " + standIn.getWsdlURL("edge") + ", " + standIn.getWsdlURL("rps") + ", " + standIn.getWsdlURL("listener"));
    }
}
