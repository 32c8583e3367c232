/*
 * Runs BaseApplication without a device to pin down the order of state lifecycle calls and the
 * fixed time step. Gdx.graphics and the Application are dynamic proxies: the first reports a 0.1
 * frame delta and the second logs each call as "app:" plus the method name. Recorder states append
 * each callback to the same log, so the tests compare exact call sequences after pushes, pops,
 * replaces, freezes and renders.
 */
package com.brivatix.nebengine;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.brivatix.nebengine.ads.NullAdsProvider;
import com.brivatix.nebengine.application.BaseApplication;
import com.brivatix.nebengine.application.BaseState;
import com.brivatix.nebengine.controller.FixedDeltaController;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The state stack and the fixed step that every screen runs through. */
public class EngineTest {
	private final List<String> log = new ArrayList<>();
	private BaseApplication application;

	@Before
	public void setUp() {
		// Only getDeltaTime is answered. Any other Graphics method with a primitive return type
		// would throw, because a proxy returning null for a primitive raises NullPointerException.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
				(proxy, method, args) -> method.getName().equals("getDeltaTime") ? 0.1f : null);
		application = new BaseApplication(null, new NullAdsProvider());
		application.setApplication((Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class}, (proxy, method, args) -> log.add("app:" + method.getName())));
	}

	@Test
	public void pushPopAndReplaceRunTheLifecycleAndResetInput() throws Exception {
		Recorder a = new Recorder("a");
		Recorder b = new Recorder("b");
		application.pushState(a);
		application.pushState(b);
		// Only the top state's processors remain: b itself and the adapter b added on activation.
		// a's were removed when b was pushed.
		assertEquals(Arrays.asList(b, b.input), processors());
		// The pop disposes b and reactivates a without a second init. The replace then disposes a
		// and initializes c.
		application.popState();
		application.replaceState(new Recorder("c"));
		assertEquals(Arrays.asList("a:init", "a:preActivate", "a:activate", "b:init", "b:preActivate", "b:activate",
				"b:dispose", "a:preActivate", "a:activate", "a:dispose", "c:init", "c:preActivate", "c:activate"), log);
		log.clear();
		// Popping the last state calls exit on the application.
		application.popState();
		assertEquals(Arrays.asList("c:dispose", "app:exit"), log);
	}

	@Test
	public void frozenStatesAreRenderedButNotUpdated() {
		application.pushState(new Recorder("a"));
		log.clear();
		// A frozen state is rendered but not updated. After unfreezing, the update steps run
		// before rendering again.
		application.freezeState();
		application.render();
		application.unfreezeState();
		application.render();
		assertEquals(Arrays.asList("a:render", "a:postRender", "a:update", "a:postUpdate", "a:render", "a:postRender"), log);
	}

	@Test
	public void aStatePoppedInItsUpdateIsNotRendered() {
		application.pushState(new Recorder("a"));
		application.pushState(new Recorder("b") {
			@Override
			public void updateState(float delta) {
				super.updateState(delta);
				popState();
			}
		});
		log.clear();
		application.render();
		assertEquals(Arrays.asList("b:update", "b:dispose", "a:preActivate", "a:activate", "a:render", "a:postRender"), log);
	}

	@Test
	public void fixedStepsCarryTheRemainderOnlyWhenBugFixed() {
		// A one-element array lets the anonymous subclass count steps.
		int[] steps = new int[1];
		FixedDeltaController controller = new FixedDeltaController() {
			@Override
			protected void step(float delta) {
				assertEquals(1 / 60f, delta, 0);
				steps[0]++;
			}
		};
		// With the flag on, 0.04 gives two 1/60 steps and leaves about 0.0067. Adding 0.012 makes
		// about 0.0187, so one more step is taken, for 3.
		controller.setBugFixed(true);
		controller.update(0.04f);
		assertEquals(2, steps[0]);
		controller.update(0.012f);
		assertEquals(3, steps[0]);
		// With the flag off, 0.04 still gives two steps, but 0.012 adds none, for a total of 5.
		controller.setBugFixed(false);
		controller.update(0.04f);
		controller.update(0.012f);
		assertEquals(5, steps[0]);
	}

	/**
	 * Reads the private input multiplexer by reflection to list the active processors in order.
	 */
	private List<InputProcessor> processors() throws Exception {
		Field field = BaseApplication.class.getDeclaredField("inputMultiplexer");
		field.setAccessible(true);
		return Arrays.asList(((InputMultiplexer) field.get(application)).getProcessors().toArray(InputProcessor.class));
	}

	/**
	 * An inner class, so it writes to the test's log and binds to the test's application.
	 */
	private class Recorder extends BaseState {
		private final String name;
		private final InputProcessor input = new InputAdapter();

		Recorder(String name) {
			super(application);
			this.name = name;
		}

		@Override public void initializeState() { log.add(name + ":init"); }
		@Override public void preActivateState() { log.add(name + ":preActivate"); }
		/**
		 * On activation each state adds its own adapter, which shows whose input is live.
		 */
		@Override public void activateState() { log.add(name + ":activate"); getApplication().addInputProcessor(input); }
		@Override public void updateState(float delta) { log.add(name + ":update"); }
		@Override public void postUpdateState(float delta) { log.add(name + ":postUpdate"); }
		@Override public void renderState(float delta) { log.add(name + ":render"); }
		@Override public void postRenderState(float delta) { log.add(name + ":postRender"); }
		@Override public void dispose() { log.add(name + ":dispose"); }
	}
}
