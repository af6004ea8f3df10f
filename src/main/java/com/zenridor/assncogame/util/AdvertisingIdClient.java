/*
 * Binds to Google Play services' advertising-id service, waits for the connection, makes one raw
 * binder call for the id and then unbinds. The connection callback passes the binder to the
 * calling thread through a one-slot array and a latch, and the calling thread waits on the latch.
 */
package com.zenridor.assncogame.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks Google Play services' advertising-id service for the id. Blocks while it waits, so it must
 * not run on the main thread, which delivers the service connection.
 */
public class AdvertisingIdClient
{
    public static final class Info
    {
        private final String id;

        Info(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws Exception
    {
        // The array lets the anonymous callback store a value that this method can read. The
        // latch's countDown happens before await returns, so the stored binder is visible to this
        // thread.
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false return means nothing was bound, so this path throws before reaching the finally
        // block that unbinds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            throw new IOException("Google Play services is not available");
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Gives up after 10 seconds with no callback, or if the callback delivered no binder.
            if (!connected.await(10, TimeUnit.SECONDS) || binder[0] == null)
            {
                throw new IOException("Google Play services did not connect");
            }
            // getId: the first call of the service's interface, answered by the id string.
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder[0].transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception that the service wrote into the reply, before the id string
            // is read.
            reply.readException();
            return new Info(reply.readString());
        } finally {
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
        }
    }
}
