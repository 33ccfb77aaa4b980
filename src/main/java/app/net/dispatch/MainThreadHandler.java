/*
 * Hands results to the q callback on the Android main thread: a message with what equal to 1
 * carries an a_2 whose fields b and c go to callback.a.
 */
package app.net.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import b.b.f.q;
import b.b.h.a_2;

public class MainThreadHandler extends Handler {
    private final q callback;

    public MainThreadHandler(q responseDeliveryCallback) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        callback = responseDeliveryCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // forward the two values carried by the message to the callback
                if (callback != null) {
                        a_2 dispatcher = (a_2) msg.obj;
                        callback.a(dispatcher.b,dispatcher.c);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
