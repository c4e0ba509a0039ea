// Stand-in for the CSJ (Pangle) mediation SDK's ad-slot values: the slot's extra values.
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import java.util.Map;

public interface MediationAdSlotValueSet {
    Map<String, Object> getExtraObject();
}
