package fr.m2m.capture.review.salvo;

public interface IStandardSalvo {
}
