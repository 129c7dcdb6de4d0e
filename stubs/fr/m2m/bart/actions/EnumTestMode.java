/*
 * Stand-in for fr.m2m.bart.actions.EnumTestMode of the BART test-bench protocol library, which is
 * not to be had here. Values from the program's callers (BartServer, BartServerDefaultValuesProvider):
 * conventional (CONV) or phased-array (PA) emission (TX) and reception (RX) on no, all, scanned
 * elements or one channel, each also without display (NO_DISPLAY_).
 */
package fr.m2m.bart.actions;

public enum EnumTestMode {
	CONV_TX_ALL_RX_ALL, CONV_TX_ALL_RX_NO, CONV_TX_NO_RX_ALL,
	PA_TX_ALL_RX_NO, PA_TX_ALL_RX_SCAN_ELTS, PA_TX_NO_RX_ALL, PA_TX_NO_RX_SCAN_ELTS, PA_TX_SCAN_ELTS_RX_NO,
	PA_TX_SCAN_ELTS_RX_SCAN_ELTS, PA_TX_1_CH_RX_NO, PA_TX_NO_RX_1_CH, PA_TX_1_CH_RX_1_CH,
	NO_DISPLAY_CONV_TX_ALL_RX_ALL, NO_DISPLAY_CONV_TX_ALL_RX_NO, NO_DISPLAY_CONV_TX_NO_RX_ALL,
	NO_DISPLAY_PA_TX_ALL_RX_NO, NO_DISPLAY_PA_TX_ALL_RX_SCAN_ELTS, NO_DISPLAY_PA_TX_NO_RX_ALL,
	NO_DISPLAY_PA_TX_NO_RX_SCAN_ELTS, NO_DISPLAY_PA_TX_SCAN_ELTS_RX_NO, NO_DISPLAY_PA_TX_SCAN_ELTS_RX_SCAN_ELTS,
	NO_DISPLAY_PA_TX_1_CH_RX_NO, NO_DISPLAY_PA_TX_NO_RX_1_CH, NO_DISPLAY_PA_TX_1_CH_RX_1_CH
}
