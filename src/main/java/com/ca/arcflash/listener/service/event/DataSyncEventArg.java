/*
 * The argument of a data sync report: the server UUID only, with the VM flag false.
 */
package com.ca.arcflash.listener.service.event;

public class DataSyncEventArg extends BaseEventArg
{
    DataSyncEventArg()
    {
    }

    public DataSyncEventArg(String serverUuid)
    {
        super(serverUuid, false);
    }
}
