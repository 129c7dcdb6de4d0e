package fr.m2m.capture.review.dataAccess;

public interface IStandardSignalDataAccess {
}
