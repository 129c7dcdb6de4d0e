package fr.m2m.capture.review.gate;

public enum EDetectionMode {
}
