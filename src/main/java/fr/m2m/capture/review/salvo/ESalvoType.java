package fr.m2m.capture.review.salvo;

public enum ESalvoType {
}
