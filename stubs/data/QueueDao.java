// Stand-in for Umeng's event cache table: rows kept in memory by id.
package data;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class QueueDao {
    private static final QueueDao instance = new QueueDao();
    public static final Map<String, String> rows = new LinkedHashMap<>();

    private QueueDao() {
    }

    public static QueueDao getInstance(Context context) {
        return instance;
    }

    public static synchronized void insert(String id, String content, int kind) {
        rows.put(id, content);
    }
}
