package fr.m2m.capture.review.data.scan;

public interface IEncodedPositionData {
}
