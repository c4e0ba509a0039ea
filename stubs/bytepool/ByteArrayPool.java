// Stand-in for Glide's ArrayPool: byte arrays kept for reuse.
package bytepool;

import java.util.ArrayDeque;

public class ByteArrayPool {
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    public synchronized Object get(int size, Class<?> type) {
        byte[] array = free.poll();
        return array != null && array.length >= size ? array : new byte[size];
    }

    public synchronized void put(byte[] array) {
        free.push(array);
    }
}
