package fr.m2m.capture.review.specimen;

public enum EGeometryType {
}
