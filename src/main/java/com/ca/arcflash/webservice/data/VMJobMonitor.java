/*
 * A job monitor that also carries the job's UUID; JobMonitor lists it in @XmlSeeAlso, so JAXB can
 * send it where a JobMonitor is expected.
 */
package com.ca.arcflash.webservice.data;

public class VMJobMonitor extends JobMonitor implements IVMJobMonitor
{
    private String jobUUID;

    VMJobMonitor()
    {
    }

    public VMJobMonitor(long jobId, String jobUUID)
    {
        super(jobId);
        this.jobUUID = jobUUID;
    }

    @Override
    public String getJobUUID()
    {
        return jobUUID;
    }
}
