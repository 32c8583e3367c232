/*
 * Wraps a libgdx AssetManager that loads a single UI skin from data/ui.json and exposes its fonts
 * and atlas. Loading is synchronous: init queues the skin and blocks until it is ready.
 * finishLoading then reapplies linear filtering to the font and atlas textures, and the game calls
 * it again on resume.
 */
package com.brivatix.math.games.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {
	private final com.badlogic.gdx.assets.AssetManager manager;

	public AssetManager() {
		manager = new com.badlogic.gdx.assets.AssetManager();
		// Registers this manager with Texture so libgdx can reload managed textures through it
		// after the graphics context is lost.
		Texture.setAssetManager(manager);
	}

	public void init() {
		manager.load("data/ui.json", Skin.class);
		finishLoading();
	}

	private void setFilters() {
		getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Set texture filters to linear for the skin atlas
		for(final Texture texture: getUiSkin().getAtlas().getTextures()) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	public void clear() {
		manager.clear();
	}

	public void finishLoading() {
		manager.finishLoading();
		setFilters();
	}

	public BitmapFont getLargeFont() {
		return getUiSkin().getFont("large-font");
	}

	public BitmapFont getMediumFont() {
		return getUiSkin().getFont("medium-font");
	}

	public Skin getUiSkin() {
		// Blocks until the queued skin is loaded, so any getter can be called before loading has
		// finished.
		if(!manager.isLoaded("data/ui.json", Skin.class)) {
			manager.finishLoading();
		}
		return manager.get("data/ui.json", Skin.class);
	}
	
	public TextureAtlas getAtlas() {
		return getUiSkin().getAtlas();
	}
}
