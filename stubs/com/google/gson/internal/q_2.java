// Stand-in for Gson's ObjectConstructor under its obfuscated member name.
package com.google.gson.internal;

public interface q_2<T> {
    T g();
}
