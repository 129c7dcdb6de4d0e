/*
 * Builds ready-to-run tasks for a scheduler: graphic tasks act on the view manager or on frame
 * grids, and data tasks copy acquisition data into arrays the caller supplies. Each factory method
 * only captures its arguments in an anonymous subclass; nothing is read or changed until run is
 * called, so the data seen is whatever the frame reader holds at that moment. A caller must read
 * its output arrays only after the task has run, for instance via pushTaskAndWait.
 */
package fr.pelnenia.impact.moteur.scheduler;

import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

/**
 * Fabrique utilisée pour l'obtention des tâches graphiques ({@link fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.GraphicTask}) et des tâches de récupération de données ({@link fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.DataTask}).<br/>
 * Cette fabrique est destinée à donner les tâches graphiques ou de lecture de données les plus classiques liées aux vues, mais il est possible de s'en passer.
 *
 */
public final class GraphicTaskFactory {

    /**
     * Not instantiable; only the static factory methods are meant to be used.
     */
    private GraphicTaskFactory() {
    }

    /**
     * Empty abstract types that only tag a Runnable, letting a scheduler's pushTask overloads tell
     * display work from data reads.
     */
    public static abstract class GraphicTask implements Runnable {}
    public static abstract class DataTask implements Runnable {}

    /**
     * Shortcut that adds the view with displayView set to true.
     */
    public static GraphicTask addView(final AcquisitionViewManager viewManager, final IView view) {
        return addView(viewManager, view, true);
    }

    public static GraphicTask addView(final AcquisitionViewManager viewManager, final IView view, boolean displayView) {
        return new GraphicTask() {
            @Override
            public void run() {
                viewManager.addView(view, displayView);
            }
        };
    }

    public static GraphicTask removeView(final AcquisitionViewManager viewManager, final IView view) {
        return new GraphicTask() {
            @Override
            public void run() {
                // The view's id name is read when the task runs, not when it is created.
                viewManager.removeView(view.getIdName());
            }
        };
    }

    public static GraphicTask removeViews(final AcquisitionViewManager viewManager) {
        return new GraphicTask() {
            @Override
            public void run() {
                viewManager.removeViews();
            }
        };
    }

    public static GraphicTask clearAlgoCache(final AcquisitionViewManager viewManager) {
        return new GraphicTask() {
            @Override
            public void run() {
                viewManager.clearAlgoCache();
            }
        };
    }

    public static GraphicTask resetFrameGrids(final Iterable<IFrameGrid> grids) {
        return new GraphicTask() {
            @Override
            public void run() {
                // The iterable is walked at run time, so grids added to it after creation are
                // reset too.
                for (IFrameGrid grid : grids)
                    grid.reset();
            }
        };
    }

    public static DataTask getCoderSnapshot(final FrameReaderManager frameReaderManager, final int[] coders) {
        return new DataTask() {
            @Override
            public void run() {
                // The number of encoders copied comes from the platform properties at run time;
                // both the reader's encoder array and coders need at least that many entries,
                // otherwise System.arraycopy throws IndexOutOfBoundsException.
                int countOfCoderMax = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
                System.arraycopy(frameReaderManager.getEncoders(), 0, coders, 0, countOfCoderMax);
            }
        };
    }

    public static DataTask getSamplesSnapShot(final IFrameReaderManager frameReaderManager, final int numRafale, final int firstTimeSlotNum, final int nbTimeslots, final int numPorte, final int decimationFactor, final float[][] echs) {
        return new DataTask() {
            @Override
            public void run() {
                GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
                // Fetched once for the given salvo, gate and decimation factor, then reused for
                // every slot.
                SignalGateData signalGateData = gateDataAccessor.getSignalGateData(numRafale, numPorte, decimationFactor);

                // Output row k receives slot firstTimeSlotNum + k; for example, first slot 4 and 3
                // slots fill echs[0..2] from slots 4, 5 and 6. Rows are replaced by clones, so
                // echs needs at least nbTimeslots rows.
                for (int numTimeSlot = firstTimeSlotNum; numTimeSlot < firstTimeSlotNum + nbTimeslots; numTimeSlot++) {
                    echs[numTimeSlot - firstTimeSlotNum] = signalGateData.getSamples(numTimeSlot).clone();
                }
            }
        };
    }

    public static DataTask getSamplesSnapShotPE(final IFrameReaderManager frameReaderManager, final int firstSalvo, final int salvoCount, final int numPorte, final int decimationFactor, final float[][] echs) {
        return new DataTask() {
            @Override
            public void run() {
                GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();

                // Walks salvos rather than time slots, fetching a new signal gate object per salvo
                // and keeping only time slot 0 of each, stored from echs[0] onward.
                for (int salvoIndex = firstSalvo; salvoIndex < firstSalvo + salvoCount; salvoIndex++) {
                    SignalGateData signalGataData = gateDataAccessor.getSignalGateData(salvoIndex, numPorte, decimationFactor);
                    echs[salvoIndex - firstSalvo] = signalGataData.getSamples(0).clone();
                }
            }
        };
    }

    public static DataTask getFTPDataSnapShot(final FrameReaderManager frameReaderManager, final float[][] ftpData) {
        return new DataTask() {
            @Override
            public void run() {
                // Only FTP data index 0 is read, and its whole grid is copied in one clone.
                float[] data = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(0).getGrid();

                // A null grid leaves ftpData[0] as it was, so the caller may see a previous
                // snapshot.
                if (data != null)
                    ftpData[0] = data.clone();
            }
        };
    }

    public static DataTask getFTPSnapShot(final FrameReaderManager frameReaderManager, final int columnCount, final float[][] samples) {
        return new DataTask() {
            @Override
            public void run() {
                for (int i = 0; i < columnCount; i++) {
                    // The FTP data is looked up again for every column; a null column leaves
                    // samples[i] untouched.
                    FloatList data = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(0).getColumn(i);

                    if (data != null)
                        samples[i] = FloatListTools.copy(data);
                }
            }
        };
    }

    public static DataTask getATFMInspectionDataSnapShot(final FrameReaderManager frameReaderManager, final float[][] data) {
        return new DataTask() {
            @Override
            public void run() {
                // Only ATFM data 0 is read; a null inspection grid leaves data[0] unchanged.
                float[] grid = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(0).getGridInspection();

                if (grid != null)
                    data[0] = grid.clone();
            }
        };
    }

    public static DataTask getATFMProfileDataSnapShot(final FrameReaderManager frameReaderManager, final float[][] data) {
        return new DataTask() {
            @Override
            public void run() {
                // Same as the inspection snapshot, but reads the profile grid.
                float[] grid = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(0).getGridProfil();

                if (grid != null)
                    data[0] = grid.clone();
            }
        };
    }

    public static DataTask getATFMDataSnapShot(final FrameReaderManager frameReaderManager, final float[][] dataProfile, final float[][] dataInspection) {
        return new DataTask() {
            @Override
            public void run() {
                // Reading both grids in one task takes them from the same run; each is
                // null-checked on its own, so one output may update while the other keeps its old
                // value.
                float[] grid = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(0).getGridProfil();

                if (grid != null)
                    dataProfile[0] = grid.clone();

                grid = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(0).getGridInspection();

                if (grid != null)
                    dataInspection[0] = grid.clone();
            }
        };
    }

    public static DataTask getMaxSnapShot(final IFrameReaderManager frameReaderManager, final int numRafale, final int firstTimeSlotNum, final int nbTimeslots, final int numPorte, final float[] maxs) {
        return new DataTask() {
            @Override
            public void run() {
                GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
                // The peak data is fetched once for the salvo and gate, then read per slot.
                PeakGateData peakGateData = gateDataAccessor.getPeakGateData(numRafale, numPorte);

                // Outputs are indexed from 0 while slots start at firstTimeSlotNum, so maxs needs
                // only nbTimeslots entries.
                for (int numTimeSlot = 0; numTimeSlot < nbTimeslots; numTimeSlot++) {
                    maxs[numTimeSlot] = peakGateData.getPeakAmplitude(firstTimeSlotNum + numTimeSlot);
                }
            }
        };
    }

    public static DataTask getMaxTofSnapShot(final IFrameReaderManager frameReaderManager, final int numRafale, final int firstTimeSlotNum, final int nbTimeslots, final int numPorte, final int[] tofs) {
        return new DataTask() {
            @Override
            public void run() {
                GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
                PeakGateData peakGateData = gateDataAccessor.getPeakGateData(numRafale, numPorte);

                for (int numTimeSlot = 0; numTimeSlot < nbTimeslots; numTimeSlot++) {
                    // A zero amplitude stores 0 instead of the peak sample index, so a 0 in tofs
                    // cannot tell a missing peak from a peak at sample 0.
                    if (peakGateData.getPeakAmplitude(firstTimeSlotNum + numTimeSlot) != 0) {
                        tofs[numTimeSlot] = peakGateData.getPeakSampleIndex(firstTimeSlotNum + numTimeSlot);
                    } else  {
                        tofs[numTimeSlot] = 0;
                    }
                }
            }
        };
    }

    public static DataTask getMaxPeakSnapShot(final IFrameReaderManager frameReaderManager, final int numRafale, final int firstTimeSlotNum, final int nbTimeslots, final int numPorte, final float[] maxs, final int[] tofs) {
        return new DataTask() {
            @Override
            public void run() {
                GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
                PeakGateData peakGateData = gateDataAccessor.getPeakGateData(numRafale, numPorte);

                for (int numTimeSlot = 0; numTimeSlot < nbTimeslots; numTimeSlot++) {
                    // Combines the two tasks above in one pass, reusing the stored amplitude for
                    // the zero test instead of reading it twice.
                    maxs[numTimeSlot] = peakGateData.getPeakAmplitude(firstTimeSlotNum + numTimeSlot);

                    if (maxs[numTimeSlot] != 0) {
                        tofs[numTimeSlot] = peakGateData.getPeakSampleIndex(firstTimeSlotNum + numTimeSlot);
                    } else {
                        tofs[numTimeSlot] = 0;
                    }
                }
            }
        };
    }

}
