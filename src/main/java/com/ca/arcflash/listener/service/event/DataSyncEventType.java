/*
 * The kinds of data sync event; CustomBackupJobHistoryEvent is the only one.
 */
package com.ca.arcflash.listener.service.event;

public enum DataSyncEventType
{
    CustomBackupJobHistoryEvent
}
