/*
 * Holds the fields that every event shares, and each subclass adds its own arguments. Callers
 * build a bare FlashEvent and pass it beside each argument to the reporter.
 */
package com.ca.arcflash.listener.service.event;

import com.ca.arcflash.webservice.data.listener.EventType;

/**
 * An event reported by a server; flashEventType tells which listeners want a job event.
 */
public class FlashEvent
{
    /**
     * D2D is the only source.
     */
    public enum Source
    {
        D2D
    }

    private Source source;
    private String serverUuid;
    /**
     * Stays null until set; the tests leave it null for reports that are not job monitors.
     */
    private EventType flashEventType;

    /**
     * Public, unlike the subclasses' no-argument constructors, which JAXB uses through their
     * package-private access.
     */
    public FlashEvent()
    {
    }

    public FlashEvent(Source source, String serverUuid)
    {
        this.source = source;
        this.serverUuid = serverUuid;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    public String getServerUuid()
    {
        return serverUuid;
    }

    public void setServerUuid(String serverUuid)
    {
        this.serverUuid = serverUuid;
    }

    public EventType getFlashEventType()
    {
        return flashEventType;
    }

    public void setFlashEventType(EventType flashEventType)
    {
        this.flashEventType = flashEventType;
    }
}
