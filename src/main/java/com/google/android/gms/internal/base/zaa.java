/*
 * Wraps a remote IBinder together with its interface descriptor and sends calls to it. n0 obtains
 * a request parcel that already carries the descriptor token. H0 sends it and returns the reply,
 * M0 sends it and drops the reply, and m2 sends it with flag 1, the one-way flag, passing no reply
 * parcel. Each send method recycles the request parcel.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    private final IBinder a;
    private final String b;

    /**
     * The reply is returned to the caller, who must recycle it. readException rethrows an error
     * reported by the remote side.
     */
    protected final Parcel H0(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
            return parcelObtain;
        } catch (RuntimeException e) {
            parcelObtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final void M0(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
        } finally {
            parcel.recycle();
            parcelObtain.recycle();
        }
    }

    protected final void m2(int i, Parcel parcel) throws RemoteException {
        try {
            this.a.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.a;
    }

    protected final Parcel n0() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(this.b);
        return parcelObtain;
    }

    protected zaa(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = str;
    }
}
