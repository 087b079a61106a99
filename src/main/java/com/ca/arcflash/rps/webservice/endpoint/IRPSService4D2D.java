package com.ca.arcflash.rps.webservice.endpoint;

import com.ca.arcflash.listener.service.IFlashListener;

import javax.jws.WebService;

/**
 * The listener port of RPS listeners.
 */
@WebService
public interface IRPSService4D2D extends IFlashListener
{
}
