package fr.m2m.capture.review.data.standard;

public interface ISampleData {
}
