/*
 * The argument of a datastore status report: the server UUID and the UUID of the datastore whose
 * status changed, with the VM flag false.
 */
package com.ca.arcflash.listener.service.event;

public class DatastoreStatusChangeEventArg extends BaseEventArg
{
    private String datastoreUuid;

    DatastoreStatusChangeEventArg()
    {
    }

    public DatastoreStatusChangeEventArg(String serverUuid, String datastoreUuid)
    {
        super(serverUuid, false);
        this.datastoreUuid = datastoreUuid;
    }

    public String getDatastoreUuid()
    {
        return datastoreUuid;
    }
}
