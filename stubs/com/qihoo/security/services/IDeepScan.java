/*
 * Stand-in for IDeepScan of the 360 antivirus engine (a scan engine, which can't be had): the
 * interface that DeepScanService hands its clients. The client lives in the same process, so
 * asInterface returns the engine object itself and no proxy is needed.
 */
package com.qihoo.security.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeepScan extends IInterface {

    int init() throws RemoteException;

    boolean registerCallback(IScanCallback callback) throws RemoteException;

    boolean unregisterCallback(IScanCallback callback) throws RemoteException;

    int setOption(String key, String value) throws RemoteException;

    int pause() throws RemoteException;

    int resume() throws RemoteException;

    int stop() throws RemoteException;

    int reset() throws RemoteException;

    abstract class Stub extends Binder implements IDeepScan {
        private static final String DESCRIPTOR = "com.qihoo.security.services.IDeepScan";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeepScan asInterface(IBinder binder) {
            return binder == null ? null : (IDeepScan) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
