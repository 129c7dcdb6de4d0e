/*
 * Assigns to each model gate the hardware ids and table positions used during acquisition. Every
 * list gate gets a peak entry, and gates recorded as SIGNAL also get a signal entry. Peak hardware
 * ids count up from 6, signal ids count up from 1, and tabIndex numbers all entries in creation
 * order. The synchronizing gate, if any, is numbered first, then the other gates in list order,
 * and the digitization gate last; that gate must be of SIGNAL type. Lookups scan the list and
 * throw UnsupportedOperationException when nothing matches.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.ArrayList;
import java.util.List;

public final class GateIdManagerForAcquisition {

    /**
     * Entries in creation order; since tabIndex starts at 0 and grows by one per added entry, it
     * always equals the entry's position in this list.
     */
    private final List<GateId> ids = new ArrayList<>();


    public GateIdManagerForAcquisition(List<Porte> gatesModel, Porte numGate) {
        int tabIndex = 0;

        int idHardSignal = 1;
        int idHardPeak = 6;

        if (gatesModel != null) {
            // Soft ids are positions in gatesModel.
            int idPorteSynchro = getIdSynchroGate(gatesModel);

            if (idPorteSynchro != -1) {
                Porte portesSynchro = gatesModel.get(idPorteSynchro);

                // Example: for [A peak-only, B SIGNAL and synchronizing, C SIGNAL], B gets peak 6
                // at tab 0 and signal 1 at tab 1. A then gets peak 7 at tab 2, C gets peak 8 at
                // tab 3 and signal 2 at tab 4, and a digitization gate gets signal 3 at tab 5.
                ids.add(new GateId(idPorteSynchro, idHardPeak++, tabIndex++, EnumTypeEnregistrement.PIC));

                if (portesSynchro.getEnregistrement() == EnumTypeEnregistrement.SIGNAL) {
                    ids.add(new GateId(idPorteSynchro, idHardSignal++, tabIndex++, EnumTypeEnregistrement.SIGNAL));
                }
            }

            for (int i = 0; i < gatesModel.size(); i++) {
                // Skips the synchronizing gate, which was already numbered above, so it never gets
                // a second set of ids.
                if (i != idPorteSynchro) {
                    ids.add(new GateId(i, idHardPeak++, tabIndex++, EnumTypeEnregistrement.PIC));
                    if (gatesModel.get(i).getEnregistrement() == EnumTypeEnregistrement.SIGNAL) {
                        ids.add(new GateId(i, idHardSignal++, tabIndex++, EnumTypeEnregistrement.SIGNAL));
                    }
                }
            }
        }

        // The digitization gate gets only a signal entry, keyed by NUMERIZATION_GATE_ID rather
        // than a list position; any other recording type throws and aborts construction.
        if (numGate != null) {
            if (numGate.getEnregistrement() == EnumTypeEnregistrement.SIGNAL) {
                ids.add(new GateId(ModelConstants.NUMERIZATION_GATE_ID, idHardSignal++, tabIndex++, EnumTypeEnregistrement.SIGNAL));
            } else {
                throw new UnsupportedOperationException("La porte de la fenêtre de numérisation doit être de type SIGNAL");
            }
        }
    }

    /**
     * Returns the position of the last gate marked SYNCHRONISANTE when several are, and -1 for an
     * empty list or when none is.
     */
    public static int getIdSynchroGate(List<Porte> gates) {
        int idPorteSynchro = -1;
        for (int i = 0; i < gates.size(); i++) {
            if (gates.get(i).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE) {
                idPorteSynchro = i;
            }
        }
        return idPorteSynchro;
    }

    /**
     * Uses the first entry matching both soft id and recording type; the peak variant works the
     * same way.
     */
    public boolean hasSignalGate(int idSoft) {
        for (GateId id : ids) {
            if (id.idSoft == idSoft && id.typeEnregistrement == EnumTypeEnregistrement.SIGNAL) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPeakGate(int idSoft) {
        for (GateId id : ids) {
            if (id.idSoft == idSoft && id.typeEnregistrement == EnumTypeEnregistrement.PIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * These getters throw instead of returning a sentinel, so call the matching has* method first
     * when the entry may be absent.
     */
    public int getIdHardForSignalGate(int idSoft) {
        for (GateId id : ids) {
            if (id.idSoft == idSoft && id.typeEnregistrement == EnumTypeEnregistrement.SIGNAL) {
                return id.idHard;
            }
        }
        throw new UnsupportedOperationException("No signal for gate " + idSoft);
    }

    public int getIdHardForPeakGate(int idSoft) {
        for (GateId id : ids) {
            if (id.idSoft == idSoft && id.typeEnregistrement == EnumTypeEnregistrement.PIC) {
                return id.idHard;
            }
        }
        throw new UnsupportedOperationException("No peak for gate " + idSoft);
    }

    public int getTabIndexForSignalGate(int idSoft) {
        for (GateId id : ids) {
            if (id.idSoft == idSoft && id.typeEnregistrement == EnumTypeEnregistrement.SIGNAL) {
                return id.tabIndex;
            }
        }
        throw new UnsupportedOperationException("No signal for gate " + idSoft);
    }

    public int getTabIndexForPeakGate(int idSoft) {
        for (GateId id : ids) {
            if (id.idSoft == idSoft && id.typeEnregistrement == EnumTypeEnregistrement.PIC) {
                return id.tabIndex;
            }
        }
        throw new UnsupportedOperationException("No peak for gate " + idSoft);
    }

    /**
     * Valid tab indices run from 0 to getTabIndexSize() - 1; any other value throws.
     */
    public int getIdSoft(int tabIndex) {
        for (GateId id : ids) {
            if (id.tabIndex == tabIndex) {
                return id.idSoft;
            }
        }
        throw new UnsupportedOperationException("No gate for tab index " + tabIndex);
    }

    public int getIdHard(int tabIndex) {
        for (GateId id : ids) {
            if (id.tabIndex == tabIndex) {
                return id.idHard;
            }
        }
        throw new UnsupportedOperationException("No gate for tab index " + tabIndex);
    }

    public EnumTypeEnregistrement getEnumTypeEnregistrement(int tabIndex) {
        for (GateId id : ids) {
            if (id.tabIndex == tabIndex) {
                return id.typeEnregistrement;
            }
        }
        throw new UnsupportedOperationException("No gate for tab index " + tabIndex);
    }

    public int getTabIndexSize() {
        return ids.size();
    }

    private static class GateId {

        public final int idSoft;
        public final int idHard;
        public final int tabIndex;
        public final EnumTypeEnregistrement typeEnregistrement;

        GateId(int idSoft, int idHard, int tabIndex, EnumTypeEnregistrement typeEnregistrement) {
            this.idSoft = idSoft;
            this.idHard = idHard;
            this.tabIndex = tabIndex;
            this.typeEnregistrement = typeEnregistrement;
        }
    }
}
