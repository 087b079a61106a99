/**
 * Makes JAXB bind every class in the event package through its fields, so fields without getters
 * are still sent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com.ca.arcflash.listener.service.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
