/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ISalvoBase): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

/** A salvo: the shots (timeslots) fired with one transducer setting. */
public interface ISalvoBase extends java.io.Serializable {

	ITransducerEmission getTransducerEmission();

	ITransducerReception getTransducerReception();

	IFIR getFir();

	/** PRF in MHz. */
	double getPrf();

	int getTimeslotCount();

	double getSamplingDelay();

	double getSamplingDepth();

	boolean isFMCEnabled();
}
