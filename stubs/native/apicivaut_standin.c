/*
 * Stand-in native library libAPICivaUTStandIn, for the JNI functions of the UT computation engine
 * (libAPICivaUT) and of Occ2Vtk that the program declares as Java native methods and calls by name:
 * fr.pelnenia.apiCivaUT.APICivaUTModel (focal-law settings, ray paths, specimen volumes,
 * FTP/TOF/SEE data), fr.pelnenia.apiCivaUT.v3d.JniNativePtr.deleteNative and
 * fr.pelnenia.myvtk.VtkArrays.copyUnsigned{Byte,Short}Array. Where the real libraries are absent,
 * APICivaUTModel and Occ2VtkStandIn load this one, so the same declarations bind here; each
 * function calls the static Java method of the same name and signature in the Java stand-in
 * (APICivaUTNativesStandIn, Occ2VtkStandIn). A Java exception thrown there stays pending and is
 * thrown where the native method was called.
 *
 * The build (pom.xml) makes it with
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *       -o target/native/libAPICivaUTStandIn.so stubs/native/apicivaut_standin.c
 * and the program finds it through -Djava.library.path=target/native:...
 */
#include <jni.h>

#define UT "fr/pelnenia/apiCivaUT/internal/APICivaUTNativesStandIn"
#define VTK "fr/pelnenia/myvtk/Occ2VtkStandIn"

/* The static method name/sig of class cls; NULL, with the Java error pending, where it is missing. */
static jmethodID standIn(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *c)
{
	*c = (*env)->FindClass(env, cls);
	return *c == NULL ? NULL : (*env)->GetStaticMethodID(env, *c, name, sig);
}

/* SYMBOL PARAMS calls CLS.NAME (descriptor SIG) with the arguments and returns its answer. */
#define FORWARD(RET, KIND, SYMBOL, CLS, NAME, SIG, PARAMS, ...) \
	JNIEXPORT RET JNICALL SYMBOL PARAMS { \
		jclass standInClass; jmethodID method = standIn(env, CLS, NAME, SIG, &standInClass); \
		return method == NULL ? (RET) 0 : (*env)->CallStatic##KIND##Method(env, standInClass, method, __VA_ARGS__); }

#define FORWARD_VOID(SYMBOL, CLS, NAME, SIG, PARAMS, ...) \
	JNIEXPORT void JNICALL SYMBOL PARAMS { \
		jclass standInClass; jmethodID method = standIn(env, CLS, NAME, SIG, &standInClass); \
		if (method != NULL) (*env)->CallStaticVoidMethod(env, standInClass, method, __VA_ARGS__); }

#define M(NAME) Java_fr_pelnenia_apiCivaUT_APICivaUTModel_##NAME
#define E JNIEnv *env, jclass k

FORWARD_VOID(M(buildAPIReglageUS), UT, "buildAPIReglageUS",
	"(Ljava/nio/ByteBuffer;Lfr/pelnenia/reglageus/ImpAPIReglageUS;JJ)V",
	(E, jobject a, jobject b, jlong c, jlong d), a, b, c, d)
FORWARD(jlong, Long, M(buildModRegMEFromAPIReglageUS), UT, "buildModRegMEFromAPIReglageUS",
	"(Lfr/pelnenia/reglageus/ImpAPIReglageUS;JJJJ)J",
	(E, jobject a, jlong b, jlong c, jlong d, jlong e), a, b, c, d, e)
FORWARD(jlong, Long, M(buildModRegME_1ModBlocLois_1WithLaws), UT, "buildModRegME_ModBlocLois_WithLaws",
	"(Lfr/pelnenia/reglageus/ImpAPIReglageUS;JJJJ)J",
	(E, jobject a, jlong b, jlong c, jlong d, jlong e), a, b, c, d, e)
FORWARD(jobject, Object, M(getRaypathBufferHeader), UT, "getRaypathBufferHeader", "(JIIDZZ)Ljava/nio/ByteBuffer;",
	(E, jlong a, jint b, jint c, jdouble d, jboolean e, jboolean f), a, b, c, d, e, f)
FORWARD(jobject, Object, M(getRaypathBufferData), UT, "getRaypathBufferData", "(JIIDZZ)Ljava/nio/ByteBuffer;",
	(E, jlong a, jint b, jint c, jdouble d, jboolean e, jboolean f), a, b, c, d, e, f)
FORWARD_VOID(M(removeBufferHeaderData), UT, "removeBufferHeaderData", "(JIIDZZ)V",
	(E, jlong a, jint b, jint c, jdouble d, jboolean e, jboolean f), a, b, c, d, e, f)
FORWARD(jint, Int, M(getNumeroSegmentDansPiece), UT, "getNumeroSegmentDansPiece", "(J)I", (E, jlong a), a)
FORWARD(jboolean, Boolean, M(isNumeroSegmentDansPieceOK), UT, "isNumeroSegmentDansPieceOK", "(J)Z", (E, jlong a), a)
FORWARD(jlong, Long, M(buildRaypathSupportZoneFixedSequence), UT, "buildRaypathSupportZoneFixedSequence", "(JIIIDZZZD)J",
	(E, jlong a, jint b, jint c, jint d, jdouble e, jboolean f, jboolean g, jboolean h, jdouble i), a, b, c, d, e, f, g, h, i)
FORWARD(jlong, Long, M(buildRaypathSupportZoneFixedShot), UT, "buildRaypathSupportZoneFixedShot", "(JIIIDZZZD)J",
	(E, jlong a, jint b, jint c, jint d, jdouble e, jboolean f, jboolean g, jboolean h, jdouble i), a, b, c, d, e, f, g, h, i)
FORWARD(jbooleanArray, Object, M(rasterizeRaypathSupportZone), UT, "rasterizeRaypathSupportZone", "(J[D[I[D)[Z",
	(E, jlong a, jdoubleArray b, jintArray c, jdoubleArray d), a, b, c, d)
FORWARD(jdoubleArray, Object, M(getBlocks2DRaypathSupportZone), UT, "getBlocks2DRaypathSupportZone", "(J[D)[D",
	(E, jlong a, jdoubleArray b), a, b)
FORWARD(jdoubleArray, Object, M(getBlocks3DRaypathSupportZone), UT, "getBlocks3DRaypathSupportZone", "(J)[D",
	(E, jlong a), a)
FORWARD_VOID(M(writeMesh2DRaypathSupportZone), UT, "writeMesh2DRaypathSupportZone", "(J[DLjava/lang/String;I)V",
	(E, jlong a, jdoubleArray b, jstring c, jint d), a, b, c, d)
FORWARD_VOID(M(writeMesh3DRaypathSupportZone), UT, "writeMesh3DRaypathSupportZone", "(JLjava/lang/String;I)V",
	(E, jlong a, jstring b, jint c), a, b, c)
FORWARD_VOID(M(deleteRaypathSupportZone), UT, "deleteRaypathSupportZone", "(J)V", (E, jlong a), a)
FORWARD(jint, Int, M(getPieceNVolumes), UT, "getPieceNVolumes", "(J)I", (E, jlong a), a)
FORWARD(jobject, Object, M(buildPieceVolumeInfoObjet), UT, "buildPieceVolumeInfoObjet",
	"(JI)Lfr/pelnenia/apiCivaUT/v3d/JV3DGeometry;", (E, jlong a, jint b), a, b)
FORWARD(jobject, Object, M(buildDataFTP), UT, "buildDataFTP", "(JJJJIII[DI)Ljava/nio/ByteBuffer;",
	(E, jlong a, jlong b, jlong c, jlong d, jint e, jint f, jint g, jdoubleArray h, jint i), a, b, c, d, e, f, g, h, i)
FORWARD(jobject, Object, M(buildDataTOF), UT, "buildDataTOF", "(JJJJ[DI[DDIDIIII)Ljava/nio/ByteBuffer;",
	(E, jlong a, jlong b, jlong c, jlong d, jdoubleArray e, jint f, jdoubleArray g, jdouble h, jint i, jdouble j,
		jint l, jint n, jint o, jint p), a, b, c, d, e, f, g, h, i, j, l, n, o, p)
FORWARD(jobject, Object, M(buildDataSEE), UT, "buildDataSEE", "(JJJ[DDIDILjava/lang/String;IDD)Ljava/nio/ByteBuffer;",
	(E, jlong a, jlong b, jlong c, jdoubleArray d, jdouble e, jint f, jdouble g, jint h, jstring i, jint j,
		jdouble l, jdouble n), a, b, c, d, e, f, g, h, i, j, l, n)

FORWARD_VOID(Java_fr_pelnenia_apiCivaUT_v3d_JniNativePtr_deleteNative, UT, "deleteNative", "(J)V", (E, jlong a), a)

FORWARD_VOID(Java_fr_pelnenia_myvtk_VtkArrays_copyUnsignedByteArray, VTK, "copyUnsignedByteArray",
	"([BLvtk/vtkUnsignedCharArray;)V", (E, jbyteArray a, jobject b), a, b)
FORWARD_VOID(Java_fr_pelnenia_myvtk_VtkArrays_copyUnsignedShortArray, VTK, "copyUnsignedShortArray",
	"([SLvtk/vtkUnsignedShortArray;)V", (E, jshortArray a, jobject b), a, b)
