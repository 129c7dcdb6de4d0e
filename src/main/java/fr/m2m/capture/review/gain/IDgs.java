package fr.m2m.capture.review.gain;

public interface IDgs {
}
