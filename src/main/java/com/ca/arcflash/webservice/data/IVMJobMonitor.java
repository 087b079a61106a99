package com.ca.arcflash.webservice.data;

/**
 * A job monitor of a virtual machine's job, which carries the job's UUID.
 */
public interface IVMJobMonitor
{
    /**
     * Lets a virtual machine's job be told apart from a plain JobMonitor.
     */
    String getJobUUID();
}
