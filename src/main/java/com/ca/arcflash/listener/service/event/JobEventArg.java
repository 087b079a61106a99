/*
 * The argument of a job monitor report: the server UUID, whether the job belongs to a VM, that
 * VM's instance UUID, and the monitor, which may be a VMJobMonitor carrying a job UUID.
 */
package com.ca.arcflash.listener.service.event;

import com.ca.arcflash.webservice.data.JobMonitor;

public class JobEventArg extends BaseEventArg
{
    /**
     * Null for jobs that are not for a VM, as the example passes it.
     */
    private String vmInstanceUuid;
    private JobMonitor jobMonitor;

    JobEventArg()
    {
    }

    public JobEventArg(String serverUuid, boolean forVM, String vmInstanceUuid, JobMonitor jobMonitor)
    {
        super(serverUuid, forVM);
        this.vmInstanceUuid = vmInstanceUuid;
        this.jobMonitor = jobMonitor;
    }

    public String getVmInstanceUuid()
    {
        return vmInstanceUuid;
    }

    public JobMonitor getJobMonitor()
    {
        return jobMonitor;
    }
}
