/*
 * Builds per-channel acquisition laws from a selection of any APIReglageUS, and gives
 * implementations shared defaults: a ten-level all-zero default selection, selection builders and
 * the level count. createLoiAcquisition reads channels, amplitudes and delays for both sides, can
 * mirror the reception delays through calcComplementaires, and merges them into one
 * ElementLoiAcquisition per channel.
 */
package fr.pelnenia.reglageus;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Classe définissant les valeurs standards
 *
 */
public abstract class AReglageUS implements APIReglageUS {



	/**
	 * 
	 * @param reglageUS
	 *            la structure à convertir
	 * @param sl
	 *            la selection complete
	 * @param isloiRetardReceptionComplementaire
	 * @return une liste de voies avec les amplitudes et retard voulues
	 */
	public static  List<ElementLoiAcquisition> createLoiAcquisition(APIReglageUS reglageUS,int [] sl,
			boolean isloiRetardReceptionComplementaire) {
		// Keyed by channel index, so the list comes out in ascending channel order, and a channel
		// used for both emission and reception gives one merged element.
		TreeMap<Integer, ElementLoiAcquisition> result = new TreeMap<>();
		try {
			int[] voieEmi = reglageUS.getVoieEmission(sl);
			float[] ampEmi = reglageUS.getAmplitudesEmission(sl);
			float[] retEmi = reglageUS.getRetardsEmission(sl);
			int[] voieRec = reglageUS.getVoieReception(sl);
			float[] ampRec = reglageUS.getAmplitudesReception(sl);
			float[] retRec = null;
			if (isloiRetardReceptionComplementaire) {
				retRec = calcComplementaires(reglageUS.getRetardsReception(sl),
						reglageUS.getAmplitudesReception(sl));
			} else {
				retRec = reglageUS.getRetardsReception(sl);
			}
			for (int i = 0; i < voieEmi.length; i++) {
				ElementLoiAcquisition ela=new ElementLoiAcquisition(voieEmi[i], ampEmi[i], retEmi[i],true,0,0,false);
				result.put(voieEmi[i],ela );
			}
			for (int i = 0; i < voieRec.length; i++) {
				ElementLoiAcquisition ela = result.get(voieRec[i]);
				if (ela == null) {
					 ela=new ElementLoiAcquisition(voieRec[i], 0,0,false, ampRec[i],retRec[i],true );
				} else {
					// A channel already seen in emission keeps its emission amplitude and delay,
					// now with both sides active.
					ela=new ElementLoiAcquisition(voieRec[i], ela.getAmplitudeEmission(),ela.getRetardEmission(),true, ampRec[i],retRec[i],true );

				}
				result.put(voieRec[i],ela );
			}
		} catch (RuntimeException e) {
			// A runtime failure, such as a null array, is printed, and the elements built so far
			// are still returned.
			e.printStackTrace();
		}
		return new ArrayList<>(result.values());
	}

	/**
	 * Mirrors each delay whose amplitude is positive: r becomes min + max - r, so {1, 3, 5} gives
	 * {5, 3, 1}. Other delays are kept. Returns null on null arrays or differing lengths.
	 */
	private static float[] calcComplementaires(float[] retardsReception,
			float[] amplitudesReception) {
		if (retardsReception == null || amplitudesReception == null
				|| retardsReception.length != amplitudesReception.length) {
			return null;
		}
		// max starts at 0, so it stays 0 when every delay is negative.
		float max = 0;
		float min = Float.MAX_VALUE;
		for (int i = 0; i < retardsReception.length; i++) {
			max = Math.max(max, retardsReception[i]);
			min = Math.min(min, retardsReception[i]);
		}
		float[] ret = Arrays.copyOf(retardsReception, retardsReception.length);
		for (int i = 0; i < ret.length; i++) {
			if (amplitudesReception[i] > 0) {
				ret[i] = min + max - ret[i];
			}
		}
		return ret;
	}

	/**
	 * La sélection par défaut correspond à l'indices 0 sur chaque niveau
	 */
	protected int[] defaultSelection=new int[getNombreNiveauArbre()];

	/**
	 * Every level other than the four given indices is forced to 0.
	 */
	@Override
	public int[] createSelection(int indexPosMec, int indexSequenceEmission,
			int indexTir, int indexLoiReception) {
		int[] result=createNewSelection();
		result[ZONE] = 0;
		result[REGLAGE] = 0;
		result[POSITIONMECANIQUE] = indexPosMec;
		result[SEQUENCERECEPTION] = 0;
		result[SEQUENCE] = indexSequenceEmission;
		result[GROUPELOIRECEPTION] = 0;
		result[TIR] = indexTir;
		result[GROUPETIR] = 0;
		result[LOIRECEPTION] = indexLoiReception;
		result[LOI]=0;
		return result;
	}
	

	@Override
	public int[] createNewSelection(){
		return Arrays.copyOf(defaultSelection, getNombreNiveauArbre());
	}

	/**
	 * Ten levels, one per index from LOI (0) to LOIRECEPTION (9); defaultSelection takes its
	 * length from here.
	 */
	@Override
	public int getNombreNiveauArbre() {
		return 10;
	}

	@Override
	public void setDeltaRetardsEmission(int[] selection, ByteBuffer header,
			ByteBuffer data) {
		
	}

	@Override
	public void setDeltaAmplitudesEmission(int[] selection, ByteBuffer header,
			ByteBuffer data) {
	
	}

	@Override
	public void setDeltaRetardsReception(int[] selection, ByteBuffer header,
			ByteBuffer data) {
		
	}

	@Override
	public void setDeltaAmplitudesReception(int[] selection, ByteBuffer header,
			ByteBuffer data) {
		
	}

}
