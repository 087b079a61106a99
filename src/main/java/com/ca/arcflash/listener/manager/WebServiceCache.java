/*
 * Caches one web service proxy for a listener and rebuilds it after five seconds without use.
 * getService returns the cached proxy while requests keep arriving within that window, and
 * otherwise creates one based on the listener's type and WSDL URL. clear drops the proxy so that
 * the next call recreates it.
 */
package com.ca.arcflash.listener.manager;

import com.ca.arcflash.rps.webservice.RPSWebServiceFactory;
import com.ca.arcflash.rps.webservice.endpoint.IRPSService4D2D;
import com.ca.arcflash.webservice.data.listener.FlashListenerInfo;
import com.ca.arcflash.webservice.toedge.IEdgeD2DJobService;
import com.ca.arcflash.webservice.toedge.WebServiceFactory;

class WebServiceCache<T>
{
    private FlashListenerInfo listenerInfo;
    private Class<T> serviceEndpointInterface;
    
    private long lastTime;
    private T cachedService;
    private long cacheTimeMillis = 5000;
    
    public WebServiceCache(FlashListenerInfo listenerInfo, Class<T> serviceEndpointInterface)
    {
        this.listenerInfo = listenerInfo;
        this.serviceEndpointInterface = serviceEndpointInterface;
    }
    
    public synchronized void clear()
    {
        lastTime = 0;
        cachedService = null;
    }
    
    public synchronized T getService() throws Exception
    {
        if (cachedService != null)
        {
            long currentTime = System.currentTimeMillis();
            // The timestamp is refreshed on every hit, so the limit is idle time, not age. A proxy
            // used at 0 and 4000 ms stays cached, and a call at 9500 ms (5500 ms idle) builds a
            // new one.
            if (currentTime - lastTime <= cacheTimeMillis)
            {
                lastTime = currentTime;
                return cachedService;
            }
        }
        
        try
        {
            cachedService = createWebService();
            lastTime = System.currentTimeMillis();
        }
        catch (Exception e)
        {
            // A failed creation leaves no cached proxy before the exception is rethrown.
            clear();
            throw e;
        }
        
        return cachedService;
    }
    
    @SuppressWarnings({ "unchecked" })
    private T createWebService() throws Exception
    {
        switch (listenerInfo.getType())
        {
        case CPM:
        case VCM:
        case HBBU:
            // These types get the edge job service interface whatever T is. The unchecked cast is
            // not checked here, so a mismatch shows up as a ClassCastException where the caller
            // uses the result.
            return (T) WebServiceFactory.getEdgeService(listenerInfo.getWsdlURL(), IEdgeD2DJobService.class);
        case RPS:
            return (T) RPSWebServiceFactory.getRPSService4D2D(listenerInfo.getWsdlURL(), IRPSService4D2D.class);
        case ASBU:
            // ASBU yields null, which getService stores and returns, so every later call tries to
            // create the proxy again.
            return null;
        default:
            return com.ca.arcflash.webservice.WebServiceFactory.createWebService(listenerInfo.getWsdlURL(), 
                    listenerInfo.getServiceQName(), listenerInfo.getPortQName(), serviceEndpointInterface);
        }
    }
}
