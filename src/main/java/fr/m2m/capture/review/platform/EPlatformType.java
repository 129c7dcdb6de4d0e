package fr.m2m.capture.review.platform;

public enum EPlatformType {
}
