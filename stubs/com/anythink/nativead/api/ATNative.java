// Stand-in for the AnyThink (Taku) ad SDK's ATNative.
package com.anythink.nativead.api;

public class ATNative {
}
