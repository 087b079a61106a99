/*
 * The argument of an activity log report: the server UUID and the type of listener the log is
 * meant for, with the VM flag always false.
 */
package com.ca.arcflash.listener.service.event;

import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

public class ActivityLogArg extends BaseEventArg
{
    private FlashListenerInfo.ListenerType listenerType;

    /**
     * Package-private no-argument constructor, used by JAXB when it reads the argument from a SOAP
     * message.
     */
    ActivityLogArg()
    {
    }

    public ActivityLogArg(String serverUuid, FlashListenerInfo.ListenerType listenerType)
    {
        super(serverUuid, false);
        this.listenerType = listenerType;
    }

    public FlashListenerInfo.ListenerType getListenerType()
    {
        return listenerType;
    }
}
