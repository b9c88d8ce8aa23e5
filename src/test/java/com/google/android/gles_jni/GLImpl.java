// Test-side stand-in for the device's GL binding, whose class init calls natives. The sandbox
// never loads javax.* classes, so EGL10's own EGL_NO_CONTEXT builds one of these on the host.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
