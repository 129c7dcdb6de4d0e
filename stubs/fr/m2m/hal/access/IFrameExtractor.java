/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.IFrameExtractor): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.access;

public interface IFrameExtractor {

	interface IChannelSaturationData {
	}

	interface ICurveData {
	}

	interface IDataStatistics {
	}

	interface IEchoData {
	}

	interface IFrameStatistics {
	}

	interface IGain {
	}

	interface IImageData {
	}

	interface IPeakData {
	}

	interface ISampleSaturationData {
	}

	interface IShotStatistics {
	}

	interface ITrigger {
	}
}
