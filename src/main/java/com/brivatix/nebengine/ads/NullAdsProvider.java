/*
 * Banner provider whose show, hide and refresh do nothing at all.
 */
package com.brivatix.nebengine.ads;

public class NullAdsProvider implements AdsProvider {
	@Override public void show() {}
	@Override public void hide() {}
	@Override public void refresh() {}

}
