/*
 * Read-only view of an imported law file, addressed by absolute shot index from 0 to
 * getCountAbsoluteShots() - 1. The per-channel getters take a channel number, while
 * getEmissionChannel and getReceptionChannel take a position in that shot's channel list. The
 * array overloads return values in the order of those positions, which is how the Reglages builder
 * pairs values with channels.
 */
package fr.privenex.impact.laws;

import java.util.List;

/**
 * Encapsulation des données lois à l'import<br>
 * Dérriere, il y a un API qui s'occupe du parsing de cette données.
 */
public interface ICaptureLawImport {

	String getFileName();
	int getCountAbsoluteShots();

	int getCountMaxEmitters();
	int getCountMaxReceivers();

	float getReceptionDelay(final int shotAbsolute, final int channel);
	int getReceptionChannelCount(int shotAbsolute);
	float getReceptionAmplitude(final int shotAbsolute, final int channel);
	List<Integer> getReceptionChannels(final int shotAbsolute);
	int getReceptionChannel(int shotAbsolute, final int index);

	float[] getReceptionDelay(int shotAbsolute, float[] in);
	float[] getReceptionAmplitude(final int shotAbsolute, float[] in);

	float getEmissionAmplitude(final int shotAbsolute, final int channel);
	float getEmissionDelay(final int shotAbsolute, final int channel);
	List<Integer> getEmissionChannels(final int shotAbsolute);
	int getEmissionChannel(final int shotAbsolute, final int index);

	float[] getEmissionDelay(int shotAbsolute, float[] in);
	float[] getEmissionAmplitude(final int shotAbsolute, float[] in);

	int getEmissionChannelCount(final int shotAbsolute);


}
