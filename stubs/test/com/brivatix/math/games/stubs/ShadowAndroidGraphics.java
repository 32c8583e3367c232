package com.brivatix.math.games.stubs;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's EGL and OpenGL ES under Robolectric: replaces only the methods of
 * libGDX's AndroidGraphics that touch EGL or the native GL, and hands it the no-op GL of NoopGl.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	/** Without EGL there is no context to keep or configuration to log: only the GL is set. */
	@Implementation
	protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
		graphics.setGL20(NoopGl.gl20());
	}

	@Implementation
	protected void logConfig(EGLConfig config) {
	}
}
