// Stand-in for Umeng's device info holder: the package name (p) and the context (q).
package statdevice;

public final class DeviceInfoHolder {
    public static final DeviceInfoHolder deviceInfo = new DeviceInfoHolder();
    public Object p;
    public Object q;
}
