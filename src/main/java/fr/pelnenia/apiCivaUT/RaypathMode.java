/*
 * Adapts a TrajetUSMode, built from index and trajectory byte buffers, to IRaypathMode. It
 * forwards trajectory lookups and writes header or data files through it.
 */
package fr.pelnenia.apiCivaUT;

import fr.pelnenia.trajetsUS.TrajetUSMode;
import fr.pelnenia.trajetsUS.WaveTypeOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;

public class RaypathMode implements IRaypathMode {

    private final TrajetUSMode trajets;

    public RaypathMode(ByteBuffer bufIdx, ByteBuffer bufTrajet, int nipos, int nbSeq, int nTir,
        WaveTypeOptions waveType) {
        // Each instance passes its own random UUID, so instances built from the same buffers still
        // get different identifiers.
        trajets = new TrajetUSMode(bufIdx, bufTrajet, nipos, nbSeq, nTir, waveType, UUID.randomUUID());
    }

    @Override
    public double[] getTrajet3D(int tiInd, int trInd, int bilInd, double[] trajAnBuf) {
        return trajets.getTrajet3D(tiInd, trInd, bilInd, trajAnBuf);
    }

    @Override
    public void writeHeader(File file) throws IOException {
        // try-with-resources closes the stream even if writeHeader throws, and an existing file is
        // overwritten.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            this.trajets.writeHeader(fos);
        }
    }

    @Override
    public void writeData(File file) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            this.trajets.writeData(fos);
        }
    }

    public static String getVersion() {
        return TrajetUSMode.getVersion();
    }
}
