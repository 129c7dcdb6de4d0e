/*
 * Progress monitor that forwards changes to static ProgressMonitorGrammaire calls keyed by an
 * integer id, while the adapter base keeps the values. Each sub-progress gets a new id from
 * ProgressMonitorGrammaire and is registered under its parent's id, so the parent-child links are
 * held there. The setters forward a change only when the value differs from the stored one. That
 * is why they compare before calling super, which overwrites the stored value.
 */
package fr.pelnenia.util;

import java.util.Objects;

public class ConsoleProgressMonitor extends AProgressAdapter
{
    private final int id;

    public ConsoleProgressMonitor()
    {
        // The default id is 0.
        this(0);
    }

    public ConsoleProgressMonitor(int id)
    {
        this.id = id;
    }

    @Override
    public IProgressMonitor createSubProgress(String title, double weight)
    {
        final int subId = ProgressMonitorGrammaire.createID();
        ProgressMonitorGrammaire.addSubProgress(id, subId);

        return new ConsoleProgressMonitor(subId);
    }

    @Override
    public void removeSubProgress(IProgressMonitor sub)
    {
        // The cast means only monitors of this class can be removed; any other type throws
        // ClassCastException.
        final int subId = ((ConsoleProgressMonitor) sub).id;
        ProgressMonitorGrammaire.removeSubProgress(id, subId);
    }

    @Override
    public void setAutoAdvancementFromChild(boolean bool)
    {
        super.setAutoAdvancementFromChild(bool);
        ProgressMonitorGrammaire.autoProgress(id, bool);
    }

    @Override
    public void setIndeterminate(boolean indeterminate)
    {
        super.setIndeterminate(indeterminate);
        ProgressMonitorGrammaire.indeterminate(id, indeterminate);
    }

    @Override
    public boolean setNote(String note)
    {
        if (!Objects.equals(note, getNote()))
            ProgressMonitorGrammaire.setNote(id, note);

        return super.setNote(note);
    }

    @Override
    public boolean setProgress(int newProgress)
    {
        // The 0..100 bound is checked only when assertions are enabled.
        assert newProgress >= 0 && newProgress <= 100;

        if (newProgress != getProgress())
            ProgressMonitorGrammaire.setProgress(id, newProgress);

        return super.setProgress(newProgress);
    }

    @Override
    public void setProgressFast(int newProgress)
    {
        assert newProgress >= 0 && newProgress <= 100;

        if (newProgress != getProgress())
            ProgressMonitorGrammaire.setProgress(id, newProgress);

        super.setProgressFast(newProgress);
    }

    @Override
    public boolean setProgressNote(int newProgress, String note)
    {
        assert newProgress >= 0 && newProgress <= 100;

        // A single combined call is sent when either the progress or the note has changed.
        if (newProgress != getProgress() || !Objects.equals(note, getNote()))
            ProgressMonitorGrammaire.setProgressNote(id, newProgress, note);

        return super.setProgressNote(newProgress, note);
    }

}
