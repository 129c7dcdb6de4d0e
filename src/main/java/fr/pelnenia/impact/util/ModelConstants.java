package fr.pelnenia.impact.util;

import java.util.Comparator;

/** Model constants. */
public class ModelConstants {

  /**
   * Gate IDs are fixed integers; the delta gates use the consecutive range 16 to 21.
   */
  public static final int NUMERIZATION_GATE_ID = 32;
  /** ID for the synchro gate. */
  public static final int SYNCHRO_GATE_ID = 31;
  public static final int ATFM_PROFIL_GATE_ID = 30;
  public static final int ATFM_SPECIMEN_GATE_ID = 29;
  public static final int TFM_RAW_DATA_ID = 200;
  public static final int DELTA_2_1_GATE_ID = 16;
  public static final int DELTA_3_1_GATE_ID = 17;
  public static final int DELTA_3_2_GATE_ID = 18;
  public static final int DELTA_4_1_GATE_ID = 19;
  public static final int DELTA_4_2_GATE_ID = 20;
  public static final int DELTA_4_3_GATE_ID = 21;
  
  /** Min ID for the special (delta) gates. */
  public static final int MIN_SPECIAL_GATE_ID = DELTA_2_1_GATE_ID;
  /** Number of basic gate IDs. */
  public static final int BASIC_GATE_ID_COUNT = 4;
  /** ID to indicate the current gate. */
  public static final int CURRENT_GATE_ID = 100;
  /** ID to indicate all gates. */
  public static final int ALL_GATES_ID = 101;
  /** Value to indicate all salvos. */
  public static final int ALL_SALVOS_ID = -1;

  private ModelConstants() {
  }

  /** Synchro gate has priority, it is at first index. */
  public static final Comparator<Integer> SYNCHRO_FIRST_GATE_ID_COMPARATOR = (firstGateId, secondGateId) -> {
    // Two synchro IDs compare equal through the subtraction below, keeping the order consistent.
    if (firstGateId.equals(SYNCHRO_GATE_ID) && !secondGateId.equals(SYNCHRO_GATE_ID)) {
      return -1;
    }
    if (secondGateId.equals(SYNCHRO_GATE_ID) && !firstGateId.equals(SYNCHRO_GATE_ID)) {
      return 1;
    }
    // Subtraction is safe here because gate IDs are small; otherwise ascending order after the
    // synchro gate.
    return firstGateId - secondGateId;
  };
}
