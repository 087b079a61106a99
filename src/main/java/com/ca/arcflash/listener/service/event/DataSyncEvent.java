/*
 * A data sync report with one argument and a DataSyncEventType. The argument has a setter but no
 * getter, and with field access JAXB still sends it.
 */
package com.ca.arcflash.listener.service.event;

public class DataSyncEvent extends FlashEvent
{
    private DataSyncEventArg eventArg;
    private DataSyncEventType eventType;

    public void setEventArg(DataSyncEventArg eventArg)
    {
        this.eventArg = eventArg;
    }

    public DataSyncEventType getEventType()
    {
        return eventType;
    }

    public void setEventType(DataSyncEventType eventType)
    {
        this.eventType = eventType;
    }
}
