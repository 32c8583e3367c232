/*
 * Operations a banner ad source offers: show, hide, and request fresh content.
 */
package com.brivatix.nebengine.ads;

public interface AdsProvider {
	public void show();

	public void hide();

	public void refresh();
}
