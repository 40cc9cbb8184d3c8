package com.wl.trade.main;

/**
 * Base of the screens that keep their own colours whatever skin (day or night theme) the app
 * shows, such as the web pages. The app's skin switching lives in the other screens' colour
 * resources, so such a screen is a BaseActivity with nothing to add.
 */
public abstract class BaseNotSkinActivity<P> extends BaseActivity<P> {
}
