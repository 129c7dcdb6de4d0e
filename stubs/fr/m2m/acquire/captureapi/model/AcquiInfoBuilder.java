/*
 * Stand-in for fr.m2m.acquire.captureapi.model.AcquiInfoBuilder, which converts an opened "Acquire"
 * acquisition into the program's acquisition information; not to be had here. AcquireAcquisition
 * never opens a file, so there is never a model to convert.
 */
package fr.m2m.acquire.captureapi.model;

import fr.m2m.hal.platform.access.acquimodel.AcquiInfo;

public final class AcquiInfoBuilder {

	private AcquiInfoBuilder() {
	}

	public static AcquiInfo buildAcquiInfo(AcquireModel model) {
		throw new IllegalStateException("No Acquire acquisition can be opened on this machine");
	}
}
