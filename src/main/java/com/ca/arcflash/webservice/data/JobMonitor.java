package com.ca.arcflash.webservice.data;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The state of a running job, identified by its job ID.
 */
@XmlSeeAlso(VMJobMonitor.class)
public class JobMonitor
{
    private long jobId;

    JobMonitor()
    {
    }

    public JobMonitor(long jobId)
    {
        this.jobId = jobId;
    }

    public long getJobId()
    {
        return jobId;
    }
}
