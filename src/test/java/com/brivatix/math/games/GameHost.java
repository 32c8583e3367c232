package com.brivatix.math.games;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.brivatix.math.games.application.AndroidApplication;
import com.brivatix.math.games.application.Application;
import com.brivatix.math.games.stubs.NoopGl;
import com.brivatix.nebengine.application.BaseState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the launcher activity up to its package check and drives its own libGDX view: frames on
 * Robolectric's clock, touches in the 480x800 stage coordinates, and the back key.
 */
public final class GameHost {
	private static final GL10 GL = NoopGl.gl10();

	public final AndroidApplication activity;
	public final AndroidGraphics graphics;
	public final Application app;

	private GameHost(AndroidApplication activity) {
		this.activity = activity;
		this.graphics = (AndroidGraphics) activity.getGraphics();
		this.app = (Application) activity.getApplicationListener();
	}

	/** onCreate runs to the package check, which throws; the game starts behind it. */
	public static GameHost launch() {
		ActivityController<AndroidApplication> controller = Robolectric.buildActivity(AndroidApplication.class);
		try {
			controller.create();
			fail("the package check let the app through");
		} catch (RuntimeException expected) {
		}
		controller.visible();
		GameHost host = new GameHost(controller.get());
		host.graphics.onSurfaceCreated(GL, null);
		host.graphics.onSurfaceChanged(GL, 480, 800);
		host.frame();
		return host;
	}

	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		graphics.onDrawFrame(GL);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	public BaseState top() {
		Array<BaseState> states = ReflectionHelpers.getField(app, "states");
		return states.size == 0 ? null : states.peek();
	}

	/** Runs frames until the top state is of that class, at most five seconds of them. */
	@SuppressWarnings("unchecked")
	public <T extends BaseState> T waitFor(Class<T> type) {
		for (int i = 0; i < 300 && !type.isInstance(top()); i++) {
			frame();
		}
		assertTrue("expected " + type.getSimpleName() + " on top, got " + top(), type.isInstance(top()));
		return (T) top();
	}

	/** Waits for the state, then lets its slide-in of 0.5 s finish. */
	public <T extends BaseState> T settle(Class<T> type) {
		T state = waitFor(type);
		frames(40);
		return state;
	}

	/** Taps the button showing this text and settles the state it opens. */
	public <T extends BaseState> T open(String text, Class<T> type) {
		tap(text);
		return settle(type);
	}

	/** Runs frames until the condition holds, at most five seconds of them. */
	public void waitUntil(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			frame();
		}
		assertTrue(condition.getAsBoolean());
	}

	public Stage stage() {
		return ReflectionHelpers.getField(top(), "stage");
	}

	/** The visible actor in the top state's stage that shows this text (its button, if any). */
	public Actor find(String text) {
		Actor found = find(stage().getRoot(), text);
		assertNotNull("no actor shows " + text, found);
		return found;
	}

	private static Actor find(Actor actor, String text) {
		if (!actor.isVisible()) {
			return null;
		}
		if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
			Actor button = actor;
			while (button != null && !(button instanceof Button)) {
				button = button.getParent();
			}
			return button != null ? button : actor;
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void tap(String text) {
		tap(find(text));
	}

	public void tap(Actor actor) {
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(centre.x, centre.y);
	}

	/** A tap at stage coordinates (origin bottom left). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void back() {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	private View view() {
		return graphics.getView();
	}
}
