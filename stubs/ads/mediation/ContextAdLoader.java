// Stand-in for the mediation SDK's context-bound ad loader (by kind).
package ads.mediation;

import android.content.Context;

public class ContextAdLoader {
    public final Context context;
    public final int kind;

    public ContextAdLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
