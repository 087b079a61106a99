/*
 * A job history report as sent over SOAP: FlashEvent's source and server UUID plus one
 * JobHistoryArg.
 */
package com.ca.arcflash.listener.service.event;

public class JobHistoryEvent extends FlashEvent
{
    private JobHistoryArg eventArg;

    JobHistoryEvent()
    {
    }

    public JobHistoryEvent(Source source, String serverUuid, JobHistoryArg eventArg)
    {
        super(source, serverUuid);
        this.eventArg = eventArg;
    }

    public JobHistoryArg getEventArg()
    {
        return eventArg;
    }
}
