package fr.m2m.capture.review.salvo;

/** TFM propagation modes (L longitudinal, T transverse legs). */
public enum ETfmMode {
    /**
     * Each letter is one leg, and the names run from two to five legs.
     */
    LL,
    TT,
    LLL,
    LLT,
    LTT,
    TLL,
    TLT,
    TTT,
    LLLL,
    TTTT,
    LLLLL,
    TTTTT
}
