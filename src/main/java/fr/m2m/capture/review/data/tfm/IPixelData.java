package fr.m2m.capture.review.data.tfm;

public interface IPixelData {
}
