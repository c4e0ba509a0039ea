// Stand-in for the CSJ (Pangle) mediation SDK's value set: values by int key.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    Object objectValue(int key);
}
