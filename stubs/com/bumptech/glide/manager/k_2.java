// Stand-in for Glide's LifecycleRequestManagerRetriever, named by a constructor parameter.
package com.bumptech.glide.manager;

public final class k_2 {
}
