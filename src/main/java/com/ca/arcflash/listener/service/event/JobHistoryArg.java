/*
 * The argument of a job history report: the server UUID and the type of listener the history is
 * meant for, with the VM flag always false.
 */
package com.ca.arcflash.listener.service.event;

import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

public class JobHistoryArg extends BaseEventArg
{
    private FlashListenerInfo.ListenerType listenerType;

    /**
     * For JAXB unmarshalling only.
     */
    JobHistoryArg()
    {
    }

    public JobHistoryArg(String serverUuid, FlashListenerInfo.ListenerType listenerType)
    {
        super(serverUuid, false);
        this.listenerType = listenerType;
    }

    public FlashListenerInfo.ListenerType getListenerType()
    {
        return listenerType;
    }
}
