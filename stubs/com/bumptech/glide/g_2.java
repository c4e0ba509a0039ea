// Stand-in for Glide's experiments holder (GlideExperiments): its map of enabled experiments.
package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    public final Map<Class<?>, Object> a = new HashMap<>();
}
