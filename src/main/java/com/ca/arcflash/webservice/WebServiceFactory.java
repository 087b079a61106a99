package com.ca.arcflash.webservice;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class WebServiceFactory
{
    /**
     * Builds a client proxy of the port that the WSDL at wsdlURL describes.
     */
    public static <T> T createWebService(String wsdlURL, QName serviceQName, QName portQName, Class<T> serviceEndpointInterface) throws Exception
    {
        // Fetches the WSDL on every call. A malformed URL throws MalformedURLException; an unknown
        // service or port throws WebServiceException.
        return Service.create(new URL(wsdlURL), serviceQName).getPort(portQName, serviceEndpointInterface);
    }
}
