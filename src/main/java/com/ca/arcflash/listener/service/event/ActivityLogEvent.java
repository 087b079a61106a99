/*
 * An activity log report as sent over SOAP: FlashEvent's source and server UUID plus one
 * ActivityLogArg.
 */
package com.ca.arcflash.listener.service.event;

public class ActivityLogEvent extends FlashEvent
{
    private ActivityLogArg eventArg;

    /**
     * For JAXB unmarshalling only.
     */
    ActivityLogEvent()
    {
    }

    public ActivityLogEvent(Source source, String serverUuid, ActivityLogArg eventArg)
    {
        super(source, serverUuid);
        this.eventArg = eventArg;
    }

    public ActivityLogArg getEventArg()
    {
        return eventArg;
    }
}
