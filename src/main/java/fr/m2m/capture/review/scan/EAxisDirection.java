package fr.m2m.capture.review.scan;

public enum EAxisDirection {
}
