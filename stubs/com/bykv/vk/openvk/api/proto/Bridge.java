// Stand-in for the CSJ (Pangle) mediation SDK's bridge interface: a call by code with values.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int code, ValueSet values, Class<T> type);
}
