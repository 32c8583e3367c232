package com.brivatix.math.games.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU: a GL that draws nothing. Created objects get fresh ids, shaders compile
 * and programs link, with no active attributes or uniforms; every other query answers zero.
 */
public final class NoopGl {
	private static int lastId;

	private static final InvocationHandler HANDLER = (proxy, method, args) -> {
		String name = method.getName();
		if (name.startsWith("glGen") || name.startsWith("glCreate")) {
			return ++lastId;
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
			((IntBuffer) args[2]).put(0, ok ? 1 : 0);
			return null;
		}
		Class<?> type = method.getReturnType();
		if (type == String.class) {
			return "";
		}
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == long.class) {
			return 0L;
		}
		if (type == float.class) {
			return 0.0f;
		}
		return null;
	};

	private NoopGl() {
	}

	public static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, HANDLER);
	}

	public static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, HANDLER);
	}
}
