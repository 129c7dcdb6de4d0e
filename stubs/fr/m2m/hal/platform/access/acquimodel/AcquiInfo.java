/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.access.acquimodel.AcquiInfo): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform.access.acquimodel;

import javax.xml.bind.annotation.XmlRootElement;

/** Description of an acquisition imported from a Panther, saved as XML with the data. */
@XmlRootElement(name = "AcquiInfo")
public class AcquiInfo {
}
