/*
 * Declares the SOAP operations a listener port offers: a UUID check and one handler for each event
 * kind, which IEdgeD2DJobService and IRPSService4D2D inherit without adding any.
 */
package com.ca.arcflash.listener.service;

import com.ca.arcflash.listener.service.event.ActivityLogEvent;
import com.ca.arcflash.listener.service.event.DataSyncEvent;
import com.ca.arcflash.listener.service.event.DatastoreStatusChangeEvent;
import com.ca.arcflash.listener.service.event.JobEvent;
import com.ca.arcflash.listener.service.event.JobHistoryEvent;

import javax.jws.WebService;

/**
 * The SOAP port of a remote listener. Each call returns 0 when the listener accepts it.
 */
@WebService
public interface IFlashListener
{
    /**
     * ListenerStandIn answers 0 for an accepted UUID and 1 otherwise.
     */
    int checkUserByUUID(String uuid);

    int handleJobEvent(JobEvent event);

    int handleActivityLogEvent(ActivityLogEvent event);

    int handleJobHistoryEvent(JobHistoryEvent event);

    int handleDatastoreStatusChangeEvent(DatastoreStatusChangeEvent event);

    int handleDataSyncEvent(DataSyncEvent event);
}
