package com.pg.aidl;

import com.pg.aidl.SmartLock;

// The smart-lock app's service (action com.pg.aidl.smartlocker): the locks it keeps.
interface ISmartLockManager {
    List<SmartLock> getSmartLocks();
}
