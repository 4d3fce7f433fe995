/*
 * Stand-in for IScanCallback of the 360 antivirus engine: what a client hands the engine to hear
 * of its scan. The engine calls it on the main thread.
 */
package com.qihoo.security.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IScanCallback extends IInterface {

    void onReady() throws RemoteException;

    void onProgress(ScanProgress progress) throws RemoteException;

    void onFinished(List<ScanResult> results, boolean hasMore) throws RemoteException;

    void onError(int code, String file, String error) throws RemoteException;

    void onStop() throws RemoteException;

    abstract class Stub extends Binder implements IScanCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
