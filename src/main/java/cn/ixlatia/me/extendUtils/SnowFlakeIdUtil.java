/*
 * Single shared generator of rising long ids: the millisecond offset from EPOCH shifted left 22
 * bits, ORed with a 12-bit sequence.
 */
package cn.ixlatia.me.extendUtils;

/**
 * 雪花算法 id：41 位毫秒时间戳（自 2020-01-01 起）、10 位机器号（0）、12 位序列号
 */
public class SnowFlakeIdUtil {
    private static final long EPOCH = 1577836800000L;
    private static final SnowFlakeIdUtil INSTANCE = new SnowFlakeIdUtil();

    private long lastTimestamp = -1L;
    private long sequence = 0L;

    public static SnowFlakeIdUtil get() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        // Math.max stops the time falling below the last one used, so ids keep rising after a
        // borrowed millisecond or a clock step back.
        long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & 4095;
            // 同一毫秒内序列号用完，借用下一毫秒
            if (sequence == 0) {
                timestamp++;
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << 22) | sequence;
    }
}
