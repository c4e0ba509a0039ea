// Stand-in for Glide's RequestManagerTreeNode as the merged classes declare it.
package com.bumptech.glide.manager;

public interface n_2 {
}
