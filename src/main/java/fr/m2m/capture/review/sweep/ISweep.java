package fr.m2m.capture.review.sweep;

public interface ISweep {
}
