/*
 * Builds a client proxy for an edge listener port from its WSDL URL under fixed names. It
 * delegates to the general WebServiceFactory, which shares this class's simple name and so is
 * written out in full.
 */
package com.ca.arcflash.webservice.toedge;

import javax.xml.namespace.QName;

public class WebServiceFactory
{
    public static final String NAMESPACE = "http://toedge.webservice.arcflash.ca.com/";
    public static final String SERVICE_NAME = "EdgeD2DJobService";
    public static final String PORT_NAME = "EdgeD2DJobServicePort";

    public static <T> T getEdgeService(String wsdlURL, Class<T> serviceEndpointInterface) throws Exception
    {
        return com.ca.arcflash.webservice.WebServiceFactory.createWebService(wsdlURL,
                new QName(NAMESPACE, SERVICE_NAME), new QName(NAMESPACE, PORT_NAME), serviceEndpointInterface);
    }
}
