package fr.m2m.capture.review.geometry;

public interface ILocalPoint {
}
