package kotlin.text;

/** Text helpers: a suffix removed, and a file name's extension. */
public final class n_2 {
    private n_2() {
    }

    /** The text without the suffix, when it ends with it. */
    public static String J(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /** What follows the last '.', or the whole text when there is none. */
    public static String R(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? path : path.substring(dot + 1);
    }
}
