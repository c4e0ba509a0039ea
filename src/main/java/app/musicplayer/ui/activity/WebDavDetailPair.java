/*
 * Bundles a WebDavDetailActivity with a WebDavDetailAdapter in one immutable holder, so both
 * travel together as a single object.
 */
package app.musicplayer.ui.activity;

import xb.musicplayer.ui.adapter.WebDavDetailAdapter;

public final class WebDavDetailPair {
    public final WebDavDetailActivity activity;
    public final WebDavDetailAdapter adapter;

    public WebDavDetailPair(WebDavDetailActivity activity, WebDavDetailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
}
