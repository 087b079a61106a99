package com.ca.arcflash.listener.service.event;

/**
 * What every event argument carries: the server it is reported for, and whether it is about a
 * virtual machine.
 */
public class BaseEventArg
{
    /**
     * An empty serverUuid makes a report return -1 and send nothing.
     */
    private String serverUuid;
    private boolean forVM;

    /**
     * For JAXB; with field access a package-private constructor is enough.
     */
    BaseEventArg()
    {
    }

    public BaseEventArg(String serverUuid, boolean forVM)
    {
        this.serverUuid = serverUuid;
        this.forVM = forVM;
    }

    public String getServerUuid()
    {
        return serverUuid;
    }

    public boolean isForVM()
    {
        return forVM;
    }
}
