/**
 * Binds the data classes through their fields, so JobMonitor's job ID and VMJobMonitor's job UUID
 * are sent without setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.ca.arcflash.webservice.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
