/*
 * Declares how model files are read and written. It covers metadata reads, such as creation and
 * last-modification software versions and dates, the application family type and the model
 * version, with some reads taking a File and others an entry. It also declares loads that return
 * Impact, Application, Transducer, Codeur, Piece, Sabot or Materiau objects, and a generic save
 * and load by Class. Every method may throw IOException, and several loads also take a Consumer of
 * Throwable as an error handler.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.function.Consumer;

public interface ICaptureModelFileHelper {

	/**
	 * Application metadata reads come in pairs, one taking a File and one taking an
	 * IImpactModelEntry, both returning the same kind of value.
	 */
	String readApplicationCreationSoftwareVersion(File file) throws IOException;

    String readApplicationCreationSoftwareVersion(IImpactModelEntry entry) throws IOException;
    
    String readApplicationLastModificationSoftwareVersion(File file) throws IOException;

    String readApplicationLastModificationSoftwareVersion(IImpactModelEntry entry) throws IOException;

    Date readApplicationCreationDate(File file) throws IOException;

    Date readApplicationCreationDate(IImpactModelEntry entry) throws IOException;
    
    Date readApplicationLastModificationDate(File file) throws IOException;

    Date readApplicationLastModificationDate(IImpactModelEntry entry) throws IOException;

    /**
     * The family type read has only a File form.
     */
    EnumFamilleAppType readFamilleAppType(File file) throws IOException;

    String readInspectionCreationSoftwareVersion(File file) throws IOException;
    
    String readInspectionCreationSoftwareVersion(IImpactModelEntry entry) throws IOException;

    /**
     * Analysis last-modification reads take a plain IEntry, while the inspection creation reads
     * take an IImpactModelEntry.
     */
    String readAnalysisLastModificationSoftwareVersion(File file) throws IOException;
    
    String readAnalysisLastModificationSoftwareVersion(IEntry entry) throws IOException;

    Date readInspectionCreationDate(File file) throws IOException;

    Date readInspectionCreationDate(IImpactModelEntry entry) throws IOException;

    Date readAnalysisLastModificationDate(File file) throws IOException;
    
    Date readAnalysisLastModificationDate(IEntry entry) throws IOException;

    /**
     * The piece, transducer, codeur, sabot and materiau reads exist only for File input; the
     * codeur date method is named readCoderDate.
     */
    String readPieceSoftwareVersion(File file) throws IOException;

    String readTransducerSoftwareVersion(File file) throws IOException;

    String readCodeurSoftwareVersion(File file) throws IOException;

    String readSabotSoftwareVersion(File file) throws IOException;

    String readMateriauSoftwareVersion(File file) throws IOException;

    Date readPieceDate(File file) throws IOException;

    Date readTransducerDate(File file) throws IOException;

    Date readCoderDate(File file) throws IOException;

    Date readSabotDate(File file) throws IOException;

    Date readMateriauDate(File file) throws IOException;

	/**
	 * The model version is read only from an IImpactModelEntry.
	 */
	String readModelVersion(IImpactModelEntry p) throws IOException;

    /**
     * Impact and Application loads have both File and entry forms, while the component loads below
     * take only a File.
     */
    Impact loadImpactNoBinariesWithCache(File c) throws IOException;

    Impact loadImpactNoBinariesWithCache(IImpactModelEntry c) throws IOException;

    Application loadApplicationNoBinariesWithCache(File file) throws IOException;

    Application loadApplicationNoBinariesWithCache(IEntry ze) throws IOException;

    Transducer loadTransducerWithCache(File c) throws IOException;

    Codeur loadCodeurWithCache(File c) throws IOException;

    Piece loadPieceWithCache(File f) throws IOException;

    Sabot loadSabotWithCache(File c) throws IOException;

    Materiau loadMateriauWithCache(File c) throws IOException;

    <O> void save(O o, Class<O> clazz, File f) throws IOException;

    <O> void save(O o, Class<O> clazz, IEntry zipE) throws IOException;

    void saveImpactModelEntry(Impact o, IImpactModelEntry c) throws IOException;

    <O> O load(Class<O> clazz, File f) throws IOException;

    <O> O load(Class<O> clazz, IEntry zipE) throws IOException;

    /**
     * Impact entries have a full load and a NoBinaries load, and each is also offered with a
     * handler further down.
     */
    Impact loadImpactModelEntry(IImpactModelEntry entry) throws IOException;

    Impact loadImpactModelEntryNoBinaries(IImpactModelEntry entry) throws IOException;

    <O> O load(Class<O> clazz, File f, java.util.function.Consumer<Throwable> differedErrorHandler) throws IOException;
    
    <O> O load( Class<O> clazz , IEntry entry , java.util.function.Consumer<Throwable> differedErrorHandler) throws IOException;

    /**
     * These overloads add a Consumer<Throwable> that receives Throwables apart from the
     * IOException the method may throw.
     */
    Impact loadImpactModelEntry(IImpactModelEntry entry, Consumer<Throwable> differedErrorHandler) throws IOException;
    
    Impact loadImpactModelEntryNoBinaries(IImpactModelEntry entry, Consumer<Throwable> differedErrorHandler) throws IOException;
}
