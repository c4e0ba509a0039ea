// Stand-in for the CSJ (Pangle) mediation SDK's bridge interface: a call by code with values.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    Object call(int code, ValueSet values, Class<?> type);
}
