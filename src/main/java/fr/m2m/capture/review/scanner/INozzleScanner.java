package fr.m2m.capture.review.scanner;

public interface INozzleScanner {
}
