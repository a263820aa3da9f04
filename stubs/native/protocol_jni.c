/*
 * Stand-in for the second native DLNA library (libprotocol_jni.so) that DlnaInterface loads. All the
 * natives the app calls live in labmdlna.c; this library only has to exist.
 */
