/*
 * Keeps an object's lock flags as a bit mask in one int. Each lock method ORs its bits into the
 * state and returns this for chaining, and each is...Locked test checks that all bits of its mask
 * are set. Lock calls only add bits; unlock is the only call that removes any, and it clears all
 * of them at once.
 */
package com.norletor.bindings.cwbdocument;

public class LockState
{
    public static final int LOCK_NONE = 0;
    public static final int LOCK_MOVE = 1;
    public static final int LOCK_RESIZE = 2;
    public static final int LOCK_ROTATE = 4;
    public static final int LOCK_DELETE = 8;
    public static final int LOCK_MARQUEE_SELECT = 16;
    /**
     * Combines the five flags 1 + 2 + 4 + 8 + 16 = 31; modify, permanent and the directional move
     * flags are not part of it.
     */
    public static final int LOCK_BASIC = LOCK_MOVE | LOCK_RESIZE | LOCK_ROTATE | LOCK_DELETE | LOCK_MARQUEE_SELECT;
    public static final int LOCK_MODIFY = 32;
    public static final int LOCK_PERMANENT = 64;
    public static final int LOCK_VERTICAL_MOVE = 128;
    public static final int LOCK_HORIZONTAL_MOVE = 256;
    
    private int _state;

    public LockState()
    {
        _state = LOCK_NONE;
    }
    
    /**
     * Takes a raw mask as given, with no check on which bits are set.
     */
    public LockState(int state)
    {
        _state = state;
    }
    
    public int state()
    {
        return _state;
    }

    public LockState unlock()
    {
        _state = LOCK_NONE;
        return this;
    }
    
    public LockState lockMove()
    {
        setLock(LOCK_MOVE);
        return this;
    }

    public LockState lockResize()
    {
        setLock(LOCK_RESIZE);
        return this;
    }    
    
    public LockState lockRotate()
    {
        setLock(LOCK_ROTATE);
        return this;
    }

    public LockState lockDelete()
    {
        setLock(LOCK_DELETE);    
        return this;
    }    
    
    public LockState lockMarqueeSelect()
    {
        setLock(LOCK_MARQUEE_SELECT);
        return this;
    }


    /**
     * Sets all five basic bits at once, so afterwards isMoveLocked, isResizeLocked,
     * isRotateLocked, isDeleteLocked and isMarqueeSelectLocked all return true.
     */
    public LockState lockBasic()
    {
        setLock(LOCK_BASIC);
        return this;
    }
    
    public LockState lockModify()
    {
        setLock(LOCK_MODIFY);
        return this;
    }
    
    public LockState lockPermanent()
    {
        setLock(LOCK_PERMANENT);
        return this;
    }
    
    public LockState lockVerticalMove()
    {
        setLock(LOCK_VERTICAL_MOVE);
        return this;
    }
    
    public LockState lockHorizontalMove()
    {
        setLock(LOCK_HORIZONTAL_MOVE);
        return this;
    }
    
    /**
     * True when any bit is set, including bits that match no named flag.
     */
    public boolean isLocked()
    {
        return _state != LOCK_NONE;
    }
    
    public boolean isNotLocked()
    {
        return !isLocked();
    }
    
    public boolean isMoveLocked()
    {
        return isLockSet(LOCK_MOVE);
    }

    public boolean isResizeLocked()
    {
        return isLockSet(LOCK_RESIZE);
    }    
    
    public boolean isRotateLocked()
    {
        return isLockSet(LOCK_ROTATE);
    }

    public boolean isDeleteLocked()
    {
        return isLockSet(LOCK_DELETE);
    }    
    
    public boolean isMarqueeSelectLocked()
    {
        return isLockSet(LOCK_MARQUEE_SELECT);
    }
    
    public boolean isModifyLocked()
    {
        return isLockSet(LOCK_MODIFY);
    }

    public boolean isPermanentLocked()
    {
        return isLockSet(LOCK_PERMANENT);
    }
    
    public boolean isVerticalMoveLocked()
    {
        return isLockSet(LOCK_VERTICAL_MOVE);
    }

    public boolean isHorizontalMoveLocked()
    {
        return isLockSet(LOCK_HORIZONTAL_MOVE);
    }
    
    private void setLock(int lock)
    {
        _state = _state | lock;
    }
    
    /**
     * Needs every bit of lock set, not just one: with state 3, a test against LOCK_BASIC (31)
     * gives 3 & 31 = 3, not 31, so false.
     */
    private boolean isLockSet(int lock)
    {
        return (_state & lock) == lock;
    }
}
