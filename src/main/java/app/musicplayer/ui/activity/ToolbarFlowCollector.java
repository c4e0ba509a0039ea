/*
 * Collects flow emissions for two toolbar screens and applies each emitted list on the main
 * dispatcher: type 0 hands an ArrayList to the history screen's block, and any other type hands a
 * List to the WebDAV screen's block.
 */
package app.musicplayer.ui.activity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class ToolbarFlowCollector implements FlowCollector {
    public final int type;
    public final ToolbarActivity activity;

    public ToolbarFlowCollector(ToolbarActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object unit = Unit.INSTANCE;

        ToolbarActivity toolbarActivity = activity;

        switch (type) {
            case 0:
                {
                    ArrayList list = (ArrayList) obj;
                    Object z = BuildersKt.withContext(Dispatchers.getMain(),
                            new HistoryActivity$loadHistory$1$2$1((HistoryActivity) toolbarActivity, list, null), continuation);
                    // If withContext suspends it returns COROUTINE_SUSPENDED, which must be passed
                    // up so the coroutine resumes later; otherwise emit completes with Unit.
                    return z == CoroutineSingletons.COROUTINE_SUSPENDED ? z : unit;
                }
            default:
                {
                    // The value must be a List here; casting anything else throws
                    // ClassCastException.
                    List list = (List) obj;
                    Object z = BuildersKt.withContext(Dispatchers.getMain(),
                            new WebDavActivity$loadWebDav$1$1$1((WebDavActivity) toolbarActivity, list, null), continuation);
                    return z == CoroutineSingletons.COROUTINE_SUSPENDED ? z : unit;
                }
        }
    }
}
