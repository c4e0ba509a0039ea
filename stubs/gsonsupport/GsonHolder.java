// Stand-in for Gson's TreeTypeAdapter context owner: the Gson it serializes with.
package gsonsupport;

import com.google.gson.Gson;

public class GsonHolder {
    public Gson gson = new Gson();
}
