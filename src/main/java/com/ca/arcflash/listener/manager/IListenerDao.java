/*
 * Declares storage operations to list, add and remove FlashListenerInfo records.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;

import java.util.List;

public interface IListenerDao {
	
	List<FlashListenerInfo> getListeners();
	
	boolean addListener(FlashListenerInfo listener);
	
	boolean removeListener(FlashListenerInfo listener);
}
