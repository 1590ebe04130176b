/* Stand-in for the device-ID (OAID) SDK's native library libmsaoaidsec.so, which
 * BaseApplication loads with System.loadLibrary("msaoaidsec"). The real library only
 * exists for Android devices; this empty one lets the load succeed on the host JVM. */
