package com.pg.aidl;

parcelable SmartLock;
