/*
 * Value object for a cloud entry that pairs a description with its click handler, compared and
 * hashed by both fields.
 */
package app.musicplayer.ui.activity;

public final class CloudItem {
    public final String desc;
    public final ClickDispatcher onClickListener;

    public CloudItem(String str, ClickDispatcher onClickListener) {
        this.desc = str;
        this.onClickListener = onClickListener;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CloudItem)) {
            return false;
        }
        CloudItem c = (CloudItem) obj;

        // Both fields must be non-null, or this method and hashCode throw NullPointerException.
        if (this.desc.equals(c.desc) && this.onClickListener.equals(c.onClickListener)) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so the result is (31·K + desc hash)·31 +
        // listener hash, where K is the fixed constant that toString reports as icon.
        int i = Integer.hashCode(2131231244) * 31;
        int descHash = (i + this.desc.hashCode()) * 31;
        return this.onClickListener.hashCode() + descHash;
    }

    @Override
    public final String toString() {
        return "Cloud(icon=2131231244, desc=" + this.desc + ", onClickListener=" + this.onClickListener + ')';
    }
}
