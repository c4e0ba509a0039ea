// Stand-in for the thread-local context map inside slf4j's BasicMDCAdapter.
package org.slf4j.helpers;

import java.util.Map;

public final class a_2 extends InheritableThreadLocal<Map<String, String>> {
}
