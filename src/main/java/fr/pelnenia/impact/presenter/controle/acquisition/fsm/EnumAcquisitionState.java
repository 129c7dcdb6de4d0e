/*
 * Enumerates the acquisition states; toString returns the declared constant name, so log lines
 * such as the FSM's state-change message print identifiers like ERecordState.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.fsm;

public enum EnumAcquisitionState {
    EHoldingState,
    ETimerPlayState,
    EStopState,
    EChangeFw,
    ERecordState,
    EFreezeState,
    EInitialState,
    EPauseRecordState,
    EPreStopRecordState,
    ESavingAndAnalyzingState,
    ESavingOnlyState,
    ESnapshotState,
    EStopRecordState,
    EAnalyseState;

    @Override
    public String toString() {
        return this.name();
    }
}
