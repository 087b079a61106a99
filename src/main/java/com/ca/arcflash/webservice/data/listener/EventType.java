package com.ca.arcflash.webservice.data.listener;

/**
 * The kind of job a job monitor event is about; a listener subscribes to one of them.
 */
public enum EventType
{
    /**
     * The default of FlashListenerInfo.eventType.
     */
    BackupJob,
    ConversionJob
}
