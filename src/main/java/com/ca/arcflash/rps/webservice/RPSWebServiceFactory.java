/*
 * Builds a client proxy for an RPS listener port from its WSDL URL, using the fixed RPS namespace,
 * service name and port name.
 */
package com.ca.arcflash.rps.webservice;

import com.ca.arcflash.webservice.WebServiceFactory;

import javax.xml.namespace.QName;

public class RPSWebServiceFactory
{
    public static final String NAMESPACE = "http://endpoint.webservice.rps.arcflash.ca.com/";
    public static final String SERVICE_NAME = "RPSService4D2D";
    public static final String PORT_NAME = "RPSService4D2DPort";

    /**
     * Passes on the exceptions from URL parsing and from JAX-WS service creation, such as a
     * malformed URL or a WSDL that cannot be fetched.
     */
    public static <T> T getRPSService4D2D(String wsdlURL, Class<T> serviceEndpointInterface) throws Exception
    {
        return WebServiceFactory.createWebService(wsdlURL,
                new QName(NAMESPACE, SERVICE_NAME), new QName(NAMESPACE, PORT_NAME), serviceEndpointInterface);
    }
}
