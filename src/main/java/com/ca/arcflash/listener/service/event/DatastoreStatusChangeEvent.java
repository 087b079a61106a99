/*
 * A datastore status report that carries a list of DatastoreStatusChangeEventArg for one server.
 */
package com.ca.arcflash.listener.service.event;

import java.util.List;

public class DatastoreStatusChangeEvent extends FlashEvent
{
    private List<DatastoreStatusChangeEventArg> eventArgs;

    DatastoreStatusChangeEvent()
    {
    }

    /**
     * Sets only the server UUID; the source stays null because FlashEvent's two-argument
     * constructor is not called.
     */
    public DatastoreStatusChangeEvent(String serverUuid, List<DatastoreStatusChangeEventArg> eventArgs)
    {
        setServerUuid(serverUuid);
        this.eventArgs = eventArgs;
    }

    public List<DatastoreStatusChangeEventArg> getEventArgs()
    {
        return eventArgs;
    }
}
