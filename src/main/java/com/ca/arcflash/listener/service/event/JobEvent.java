/*
 * A job monitor report: a list of JobEventArg for one server, so that several monitors can travel
 * in one call.
 */
package com.ca.arcflash.listener.service.event;

import java.util.List;

public class JobEvent extends FlashEvent
{
    private List<JobEventArg> eventArgs;

    JobEvent()
    {
    }

    public JobEvent(Source source, String serverUuid, List<JobEventArg> eventArgs)
    {
        super(source, serverUuid);
        this.eventArgs = eventArgs;
    }

    public List<JobEventArg> getEventArgs()
    {
        return eventArgs;
    }
}
