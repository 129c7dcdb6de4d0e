package fr.m2m.capture.review.data.gain;

public interface IGainData {
}
