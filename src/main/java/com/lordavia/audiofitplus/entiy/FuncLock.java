/*
 * Describes a lock on one app function, and isLock decides whether it is locked now, by a time
 * window or by a use count. All values are set only through the constructor and there are no
 * setters, so a changed count or window needs a new object.
 */
package com.lordavia.audiofitplus.entiy;

import com.lordavia.common.Logger;

public class FuncLock {
    public static final int TYPE_FX = 0x1 ; // 音效
    public static final int TYPE_SAMPLE = 0x2 ; // 采样
    public static final int TYPE_VJ = 0x3 ; // 视频
    public static final int TYPE_RECORD = 0x4 ; // 录音
    public static final int TYPE_MONITOR = 0x5 ; //  喊话
    public static final int LOCK_TYPE_TIME= 0x1 ; //时间
    public static final int LOCK_TYPE_COUNT= 0x2 ; //使用次数
    /**
     * 时间 类型: 从 {@link #unLockStartTime} 开始 {@link #unLockTime} 毫秒内解锁
     * 次数 类型: 使用次数达到 {@link #unLockCount} 次后锁定
     */
    private int lockType ;
    private long id ;
    private int type ;
    private String func ;
    private long useCount ;
    private long unLockCount ;
    private long unLockStartTime ;
    private long unLockTime ;

    /**
     * Parameter order differs from field order: lockType, then window start, window length,
     * allowed count, with the used count last.
     */
    public FuncLock(long id, int type, String func, int lockType, long unLockStartTime, long unLockTime, long unLockCount, long useCount) {
        this.id = id;
        this.type = type;
        this.func = func;
        this.lockType = lockType;
        this.unLockStartTime = unLockStartTime;
        this.unLockTime = unLockTime;
        this.unLockCount = unLockCount;
        this.useCount = useCount;
    }

    public String getFunc() {
        return func;
    }

    public long getId() {
        return id;
    }

    public int getLockType() {
        return lockType;
    }

    public int getType() {
        return type;
    }

    public long getUnLockCount() {
        return unLockCount;
    }

    public long getUnLockStartTime() {
        return unLockStartTime;
    }

    public long getUnLockTime() {
        return unLockTime;
    }

    public long getUseCount() {
        return useCount;
    }



    /**
     * With the time type, the function is unlocked only within [start, start + time]. For start
     * 1000 and time 500, a now of 1200 is unlocked, while 900 or 1600 is locked. Any other
     * lockType falls to the count check: with unLockCount 3 it locks once useCount reaches 3, and
     * an unLockCount of 0 always locks.
     */
    public boolean isLock() {

        if(lockType == LOCK_TYPE_TIME) {
            Logger.debug("isLock " + func + "  now:" + System.currentTimeMillis() + " unLockStartTime:" + unLockStartTime
                    + " unLockTime:" + unLockTime);
            // 已超出解锁时间段，或解锁开始时间在当前时间之后时锁定
            return System.currentTimeMillis() > unLockStartTime + unLockTime || unLockStartTime > System.currentTimeMillis();
        }


        return useCount >= unLockCount;
    }
}
