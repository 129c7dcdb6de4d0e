package fr.m2m.capture.review;

public enum EAcquisitionStatus {
}
