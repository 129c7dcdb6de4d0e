package fr.m2m.capture.review.transducer;

public enum ETransducerReference {
}
