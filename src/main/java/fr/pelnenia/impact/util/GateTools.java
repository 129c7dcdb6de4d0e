/*
 * Static helpers that answer synchronisation questions about the gates (Porte) of a salvo (Rafale)
 * and build SoftGate entries from those gates. A gate is addressed by its index in the Portes
 * list, except for a separate synchro gate id and a range of special ids, which are checked before
 * any list access. getSynchroId gives the id a gate is synchronised on, and the chain and
 * second-level checks follow those links. createSoftGateList visits each salvo, picks gate ids by
 * scan type and passes each id to buildSoftGate, which takes range, threshold, detection and color
 * from the FTP or ATFM scan settings or from the matching Porte.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class GateTools {
	
	public static boolean hasSynchroGate(Portes portes) {
		List<Porte>listPortes = portes.getPorte();
		// Returns at the first gate whose synchronisation is SYNCHRONISEE; an empty gate list
		// gives false.
		for(int i : MathUtil.count(listPortes.size())) {
			Porte porte = listPortes.get(i);
			boolean result = porte.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE;
			if(result) {
				return result;
			}
		}
		return false;
	}
	
	/**
	 * A null salvo or a salvo with no Portes gives false before the Portes overload is called,
	 * because that overload reads the list without a null check.
	 */
	public static boolean hasSynchroGate(Rafale rafale) {
		if(rafale==null || rafale.getPortes()==null)
			return false;
		
		boolean result = GateTools.hasSynchroGate(rafale.getPortes());
		if(result) {
			return true;
		}
		return false;
	}
	
	public static boolean hasSynchroL0(Rafale rafale)  {
		// The && short-circuits, so isBalayageL0 is only consulted when the salvo has a
		// synchronised gate.
		return hasSynchroGate(rafale) && ImpactTools.isBalayageL0(rafale);
	}
	
	/**
	 * True when any salvo of the calibration has a synchronised gate; the calibration and its
	 * salvo list are read without null checks, so both must be present.
	 */
	public static boolean hasSynchroGate(Impact impact) {
		for(Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			boolean result = GateTools.hasSynchroGate(rafale);
			if(result) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Linear scan of the soft-gate map for the first entry whose gate id and salvo id both match;
	 * null when none does.
	 */
	public static SoftGate getSoftGateFrom(Application application, int indexSalvo, int indexGate) {
		List<SoftGate> softGates = application.getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate();
		for (SoftGate softGate : softGates) {
			if (softGate.getGateId() == indexGate && softGate.getSalvoId() == indexSalvo)
				return softGate;
		}
		return null;
	}
	
    public static boolean isLinearized(final Rafale rafale) {
        if (rafale.getPortes() != null) {
            return rafale.getPortes().isLinearize();
        }
        return false;
    }

    /**
     * True when some other gate in the set is SYNCHRONISEE and names this gate's id as its
     * synchroId. Gates are compared by reference, so the gate never counts for itself. Example:
     * for gate 1, a gate 3 with synchroId 1 and SYNCHRONISEE gives true.
     */
    public static boolean isSynchronizing(final Porte gate, final Portes gates) {
        for (final Porte _gate : gates.getPorte()) {
            if ( (gate != _gate) && (gate.getId() == _gate.getSynchroId()) && (_gate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) ) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSynchronizing(final Rafale rafale, final int gateId) {
        if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
            return false;
        }
        final Portes gates = rafale.getPortes();
        if (gates == null) {
            return false;
        }
        // Checked before the size and special-range test below, so the synchro id is answered by
        // whether a synchro gate is set rather than by the list bounds.
        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
            return (rafale.getPortes().getPorteSynchro() != null);
        }
        if ( (gates.getPorte().size() <= gateId) || (gateId >= ModelConstants.MIN_SPECIAL_GATE_ID) ) {
            return false;
        }
        final Porte gate = gates.getPorte().get(gateId);
        return isSynchronizing(gate, gates);
    }

    /**
     * Only a regular gate index inside the list can count as synchronised; the numerization id,
     * special ids, the synchro id and a missing gate set all give false.
     */
    public static boolean isSynchronized(final Rafale rafale, final int gateId) {
        if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
            return false;
        }
        if (gateId >= ModelConstants.MIN_SPECIAL_GATE_ID) {
            return false;
        }
        final Portes gates = rafale.getPortes();
        if (gates == null) {
            return false;
        }
        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
            return false;
        }
        if (gateId < gates.getPorte().size()) {
            final Porte gate = gates.getPorte().get(gateId);
            return (gate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE);
        }
        return false;
    }

    /**
     * Follows synchroId links recursively and is true only when the chain reaches the synchro gate
     * id. Example: gate 2 synchronised on gate 1, and gate 1 on the synchro gate: the call for 2
     * recurses on 1, whose synchroId matches. Any gate in the chain that is not SYNCHRONISEE ends
     * it with false.
     */
    public static boolean isSynchronizedUnderSynchroGate(final Rafale rafale, final int gateId) {
        if (gateId >= ModelConstants.MIN_SPECIAL_GATE_ID) {
            return false;
        }
        final Portes gates = rafale.getPortes();
        if (gates == null) {
            return false;
        }
        // There is no bounds check here, so gateId must be below the gate list size, or List.get
        // throws IndexOutOfBoundsException.
        final Porte gate = gates.getPorte().get(gateId);
        if (gate.getSynchronisation() != EnumTypeSynchronisation.SYNCHRONISEE) {
            return false;
        }
        final int synchroId = gate.getSynchroId();
        return (synchroId == ModelConstants.SYNCHRO_GATE_ID) || (isSynchronizedUnderSynchroGate(rafale, synchroId));
    }

    /**
     * Collects the successive ids given by getSynchroId and stops when an id maps to itself.
     * Example: gate 2 on gate 1, and gate 1 on the synchro gate S: the stream is 1 then S, because
     * getSynchroId(S) returns S. An unsynchronised gate gives an empty stream.
     */
    public static IntStream getSynchroGateIds(final Rafale rafale, int gateId) {
        final IntStream.Builder streamBuilder = IntStream.builder();
        int nextSynchroId = getSynchroId(rafale, gateId);
        while (nextSynchroId != gateId) {
            streamBuilder.add(nextSynchroId);
            gateId = nextSynchroId;
            nextSynchroId = getSynchroId(rafale, gateId);
        }
        return streamBuilder.build();
    }

    /**
     * Returns the gate's synchroId only for a SYNCHRONISEE gate. Special ids, the synchro id, a
     * missing gate set and unsynchronised gates all return gateId unchanged, which is the stop
     * signal for getSynchroGateIds.
     */
    public static int getSynchroId(final Rafale rafale, final int gateId) {
        if (gateId >= ModelConstants.MIN_SPECIAL_GATE_ID) {
            return gateId;
        }
        final Portes gates = rafale.getPortes();
        if (gates == null) {
            return gateId;
        }
        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
            return gateId;
        }
        // No size check is made, so a regular gateId must be a valid list index here.
        final Porte gate = gates.getPorte().get(gateId);
        if (gate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
            return gate.getSynchroId();
        }
        return gateId;
    }

    /**
     * True when the gate is synchronised on a gate that is itself synchronised, e.g. gate 2 on
     * gate 1 with gate 1 SYNCHRONISEE. A gate synchronised directly on the synchro gate gives
     * false, because isSynchronized rejects the synchro id.
     */
    public static boolean isSecondSynchronized(final Rafale rafale, final int gateId) {
        if (isSynchronized(rafale, gateId)) {
            final int synchroId = getSynchroId(rafale, gateId);
            return isSynchronized(rafale, synchroId);
        }
        return false;
    }

    /**
     * A skewed scan gives indices 0 to skewCount-1, so a count of 3 gives [0, 1, 2] and a count of
     * 0 gives an empty list; any other scan gives [0].
     */
    public static List<Integer> buildListSkews(final Rafale rafale) {
        if (ImpactTools.isBalayageSkewed(rafale)) {
            final int skewCount = ImpactTools.getSkewCount(rafale);
            final List<Integer> skewIdSet = new ArrayList<>();
            for (int skewIndex = 0; skewIndex < skewCount; ++skewIndex) {
                skewIdSet.add(skewIndex);
            }
            return skewIdSet;
        }
        return Collections.singletonList(0);
    }

    public static List<SoftGate> createSoftGateList (final Impact impact, final boolean excludeExistingGates, final int tfmDefaultGateColor) {

        final List<SoftGate> list = new ArrayList<>();

        final List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
        for (final int salvoId : CollectionUtil.rangeOver(rafaleList)) {
            final Rafale rafale = rafaleList.get(salvoId);

            final Set<Integer> gateIds; // set contains 31 for synchro gate
            // FTP and ATFM scans get a single soft gate with id 0; other scans get every Porte
            // index, plus the synchro id when a synchro gate exists.
            if (ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)) {
                gateIds = Collections.singleton(0);
            } else {
                final Porte porteSynchro = rafale.getPortes().getPorteSynchro();
                final List<Porte> porteList = rafale.getPortes().getPorte();
                if (porteSynchro != null) {
                    // Collectors.toSet gives no ordering guarantee, so this code does not fix the
                    // order of gates within a salvo in the result.
                    gateIds = IntStream.concat(IntStream.of(ModelConstants.SYNCHRO_GATE_ID), IntStream.range(0, porteList.size())).boxed().collect(Collectors.toSet());
                } else {
                    gateIds = IntStream.range(0, porteList.size()).boxed().collect(Collectors.toSet());
                }
            }

            for(int gateId:gateIds) {

                // A gate is built when no soft gate exists yet for the salvo and gate pair, or
                // when excludeExistingGates is false. A null returned by buildSoftGate is added as
                // it is.
                if ( ImpactTools.findSoftGate(impact, salvoId, gateId) == null ) {
                    list.add(buildSoftGate(impact, salvoId, gateId, tfmDefaultGateColor));

                } else {
                    if ( !excludeExistingGates ) {
                        list.add(buildSoftGate(impact, salvoId, gateId, tfmDefaultGateColor));
                    }

                }

            }
        }

        return list;
    }

	
    /**
     * Appends soft gates to the list returned by the soft-gate map, but only for the salvo and
     * gate pairs that findSoftGate does not already find.
     */
    public static void createSoftGates(final Impact impact, final int tfmDefaultGateColor) {
        final List<SoftGate> softGateList
                = impact
                .getApplication()
                .getFamilleApp()
                .getLayoutAcquisition()
                .getSoftGateMap()
                .getSoftGate();

        softGateList.addAll(createSoftGateList(impact, true, tfmDefaultGateColor));
    }

    /**
     * Returns null for a null salvo, for the numerization id on a regular scan, or when there is
     * no Porte; otherwise the floating gate starts deactivated, with levels from -10 to 20 dB.
     */
    public static SoftGate buildSoftGate(final Impact impact, final int salvoId, final int gateId, final int tfmGateColor) {

        final SoftGate newGate = new SoftGate();

        newGate.setSalvoId(salvoId);
        newGate.setGateId(gateId);

        {
            final FloatingGate floatingGate = new FloatingGate();
            floatingGate.setActivation(false);
            floatingGate.setLevelMaxDB(20.0);
            floatingGate.setLevelMinDB(-10.0);
            newGate.setFloatingGate(floatingGate);
        }

        // tries to copy from existing porte

        final Rafale rafale
                = impact
                .getCalibration()
                .getRafales()
                .getRafale()
                .get(salvoId);

        if ( rafale == null ) {
            return null;

        } else if ( ImpactTools.isBalayageFTP(rafale) ) {
            final FTP ftp = (FTP) ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
            // The cast requires the prepared piece to be a PieceParametrique, or a
            // ClassCastException is thrown.
            PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
            // For an external cylinder with ALONG orientation the range is a sound-path window
            // from t0 to t0 + dt * nbEch, e.g. t0 2, dt 0.5 and 100 samples give 2 to 52.
            if(piece.getGeometrie() instanceof CylindreExterne &&
                    ((CylindreExterne)piece.getGeometrie()).getOrientation() == EnumOrientation.ALONG) {
	           	Materiau materiau = piece.getMateriau();
	        	double t0 = FTPTools.getT0(materiau, ftp);
	        	double dt = FTPTools.getDt(materiau, ftp);
	        	int nbEch = FTPTools.getNbEch(ftp.getFtpInfo());
	        	newGate.setRange(ObjectFactoryEx.createSoundpathRange(t0, t0 + dt*nbEch));
            } else {
            	// Other geometries use a depth window of height hauteur: TOP starts at profondeur
            	// (10 and 4 give 10 to 14), CENTER is centred on it (8 to 12), and any other
            	// origin throws.
            	switch (ftp.getOrigin()) {
            	case TOP:
            		newGate.setRange(ObjectFactoryEx.createDepthRange(ftp.getProfondeur(), ftp.getProfondeur() + ftp.getHauteur()));
            		break;
            	case CENTER:
            		newGate.setRange(ObjectFactoryEx.createDepthRange(ftp.getProfondeur() - ftp.getHauteur()/2, ftp.getProfondeur() + ftp.getHauteur()/2));
            		break;
            	default:
            		throw new UnsupportedOperationException();
            	}
            }
            newGate.setSynchonization(EnumTypeSynchronisation.NON);
            newGate.setThreshold(ObjectFactoryEx.createThreshold(0.));
            newGate.setDetection(EnumModeDetection.PIC_MAX);
            newGate.setColor(tfmGateColor);

        } else if ( ImpactTools.isBalayageATFM(rafale) ) {
            final ATFM atfm = (ATFM) ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();
            // Depth window centred on the inspection zone depth, e.g. a depth of 20 and a height
            // of 6 give 17 to 23.
            newGate.setRange(ObjectFactoryEx.createDepthRange(atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight()/2, atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight()/2));
            newGate.setSynchonization(EnumTypeSynchronisation.NON);
            newGate.setThreshold(ObjectFactoryEx.createThreshold(0.));
            newGate.setDetection(EnumModeDetection.PIC_MAX);
            newGate.setColor(tfmGateColor);

        } else {

            if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
                // not applicable
                return null;
            }

            final Portes portes = rafale.getPortes();

            final Porte porte;
            // The synchro id selects the separate synchro gate; any other id is a list index and
            // must be within bounds.
            if ( gateId == ModelConstants.SYNCHRO_GATE_ID ) {
                porte = portes.getPorteSynchro();
            } else {
                porte = portes.getPorte().get(gateId);
            }
            if ( porte == null ) {
                return null;
            }

            newGate.setRange(porte.getRange().deepClone());
            newGate.setThreshold(porte.getThreshold().deepClone());
            newGate.setDetection(porte.getDetection());

            newGate.setColor(porte.getCouleur());
            newGate.setSynchonization(porte.getSynchronisation());
            newGate.setSynchroId(porte.getSynchroId());
        }

        return newGate;
    }
	
	/**
	 * Removes the synchro gate and clears the linearize flag when no gate is SYNCHRONISEE. It
	 * never creates a synchro gate, and a null gate set is ignored.
	 */
	public static void updateSynchroGate (final Portes portes) {
        if (portes == null) {
            return;
        }
        boolean needSynchroGate = false;
        final List<Porte> gates = portes.getPorte();
        for (final Porte gate : gates) {
            if (gate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
                needSynchroGate = true;
            }
        }

        final Porte synchroGate = portes.getPorteSynchro();
        if ( !needSynchroGate  && synchroGate != null ) {
            portes.setPorteSynchro(null);
            portes.setLinearize(false);
        }
	}
}
