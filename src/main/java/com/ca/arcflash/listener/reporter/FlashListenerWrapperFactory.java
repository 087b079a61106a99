package com.ca.arcflash.listener.reporter;

public class FlashListenerWrapperFactory {
	
	/**
	 * The holder class is loaded only when getInstance first reads it, so JVM class initialization
	 * creates the single factory lazily, once.
	 */
	private static class INSTANCE{
		public static FlashListenerWrapperFactory listener = new FlashListenerWrapperFactory();
	}
	
	public  FlashListenerWrapperFactory getInstance(){
		
		return INSTANCE.listener;
		
	}
	
	
	public IFlashListenerWrapper getListenerWrapper(){
		
		// No wrapper implementation is provided; callers receive null.
		IFlashListenerWrapper reporter = null;
		
		return reporter;
		
	}

}
