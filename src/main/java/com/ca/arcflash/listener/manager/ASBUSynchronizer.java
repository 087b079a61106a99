/*
 * Plugs the ASBU listener type into the shared synchronizer framework with fixed results: it
 * filters out every listener whose type is not ASBU, and its sync, completion, interval and add
 * hooks return zero or false without touching any data.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.listener.service.IFlashListener;
import com.ca.arcflash.listener.service.event.ASBUEventArg;
import com.ca.arcflash.listener.service.event.FlashEvent;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

public class ASBUSynchronizer extends Synchronizer<ASBUEventArg>{
	
	public ASBUSynchronizer(FlashListenerInfo listenerInfo, WebServiceCache<IFlashListener> serviceCache) {
		super(listenerInfo, serviceCache);
	}

	@Override
	protected boolean isFilteredListener() {
		// Returns true for any non-ASBU listener, so only ASBU listeners are left unfiltered.
		if (listenerInfo.getType() != FlashListenerInfo.ListenerType.ASBU){
			return true;
		}
		return false;
	}

	@Override
	protected void clearSyncData() {
		
	}

	@Override
	protected int doSync(IFlashListener listener) {
		return 0;
	}

	@Override
	protected boolean onSyncCompleted(int syncResult) {
		return false;
	}

	@Override
	public Class<ASBUEventArg> getSyncDataType() {
		return ASBUEventArg.class;
	}

	@Override
	protected long getSyncIntervalMillis() {
		return 0;
	}

	@Override
	protected int addSyncData(FlashEvent event, ASBUEventArg syncData) {
		return 0;
	}

}
