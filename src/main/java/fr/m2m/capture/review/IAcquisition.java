package fr.m2m.capture.review;

public interface IAcquisition {
}
