/*
 * Hands callers the shared IFlashListenerWrapper, which is the ListenerManager singleton, through
 * one lazily created factory.
 */
package com.ca.arcflash.listener.reporter;

import com.ca.arcflash.listener.manager.ListenerManager;

public class FlashListenerWrapperFactory {
	
	/**
	 * The nested holder is initialized only when getInstance first reads it, so the JVM's
	 * class-init locking creates one factory thread-safely.
	 */
	private static class INSTANCE{
		public static FlashListenerWrapperFactory factory = new FlashListenerWrapperFactory();
	}
	
	public static FlashListenerWrapperFactory getInstance(){
		
		return INSTANCE.factory;
		
	}
	
	
	public IFlashListenerWrapper getListenerWrapper(){
		
		return ListenerManager.getInstance();
		
	}

}
