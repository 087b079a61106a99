/*
 * Describes one remote listener: its type, UUID, WSDL URL, the instance UUIDs it serves, the job
 * kind it subscribes to, optional service and port QNames, and two sync intervals. Instances come
 * from createListenerInfo. Because equals and hashCode read only the type, a list's remove or
 * contains picks any stored listener of that type, whatever its UUID or URL.
 */
package com.ca.arcflash.webservice.data.listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A registered remote listener. Two listeners are equal when their types are, so a listener
 * type identifies one listener.
 */
public class FlashListenerInfo
{
    public enum ListenerType
    {
        CPM, VCM, HBBU, RPS, ASBU, THIRD_PARTY
    }

    private ListenerType type;
    private String uuid;
    private String wsdlURL;
    private List<String> instanceUuids;
    /**
     * BackupJob whenever setEventType is never called.
     */
    private EventType eventType = EventType.BackupJob;
    private QName serviceQName;
    private QName portQName;
    /**
     * Both in seconds.
     */
    private int activityLongSyncFrequency = 30;
    /**
     * Five seconds by default. Unlike activityLongSyncFrequency, it has a setter, and the tests
     * lower it to 1.
     */
    private int runningJobSyncFrequency = 5;

    public static FlashListenerInfo createListenerInfo(ListenerType type, String uuid, String wsdlURL, String[] instanceUuids)
    {
        FlashListenerInfo listenerInfo = new FlashListenerInfo();
        listenerInfo.type = type;
        listenerInfo.uuid = uuid;
        listenerInfo.wsdlURL = wsdlURL;
        // Copies the array into a growable list, because Arrays.asList alone gives a fixed-size
        // view that throws on add; a null array throws NullPointerException here.
        listenerInfo.instanceUuids = new ArrayList<String>(Arrays.asList(instanceUuids));
        return listenerInfo;
    }

    public ListenerType getType()
    {
        return type;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getWsdlURL()
    {
        return wsdlURL;
    }

    public List<String> getInstanceUuids()
    {
        // Returns the live list, so a caller's add changes this listener, as the test does to list
        // instance a.
        return instanceUuids;
    }

    public EventType getEventType()
    {
        return eventType;
    }

    public void setEventType(EventType eventType)
    {
        this.eventType = eventType;
    }

    public QName getServiceQName()
    {
        return serviceQName;
    }

    public void setServiceQName(QName serviceQName)
    {
        this.serviceQName = serviceQName;
    }

    public QName getPortQName()
    {
        return portQName;
    }

    public void setPortQName(QName portQName)
    {
        this.portQName = portQName;
    }

    public int getActivityLongSyncFrequency()
    {
        return activityLongSyncFrequency;
    }

    public int getRunningJobSyncFrequency()
    {
        return runningJobSyncFrequency;
    }

    public void setRunningJobSyncFrequency(int runningJobSyncFrequency)
    {
        this.runningJobSyncFrequency = runningJobSyncFrequency;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Compares the type only: a CPM listener with UUID first equals one with UUID second, and
        // two listeners with a null type are equal.
        return obj instanceof FlashListenerInfo && ((FlashListenerInfo) obj).type == type;
    }

    @Override
    public int hashCode()
    {
        // A null type hashes to 0, which agrees with equals treating null types as equal.
        return type == null ? 0 : type.hashCode();
    }

    @Override
    public String toString()
    {
        // Leaves out the QNames and both sync intervals.
        return "FlashListenerInfo [type=" + type + ", uuid=" + uuid + ", wsdlURL=" + wsdlURL
                + ", instanceUuids=" + instanceUuids + ", eventType=" + eventType + "]";
    }
}
