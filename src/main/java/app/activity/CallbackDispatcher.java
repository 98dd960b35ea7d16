/*
 * Notifies a set of ErrorInfo listeners on the main thread. markDirty sets a flag; flushIfDirty,
 * when the flag is set, clears it, runs the onFlush hook and posts onChanged calls.
 */
package app.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class CallbackDispatcher {
    private HashSet<ErrorInfo> listeners = new HashSet<>();
    private int count = 0;
    boolean dirty = false;

    private void notifyListeners() {
        // Iterates over a copy, so a listener can add or remove listeners inside onChanged.
        ErrorInfo[] targets = this.listeners.toArray(new ErrorInfo[0]);
        for (ErrorInfo target : targets) {
            target.onChanged();
        }
    }

    public void postNotify() {
        new Handler(Looper.getMainLooper()).post(() -> notifyListeners());
    }

    void flushIfDirty() {
        if (dirty) {
            dirty = false;
            onFlush();
            postNotify();
        }
    }

    void onFlush() {
    }

    void markDirty() {
        dirty = true;
    }

    public void addListener(ErrorInfo newListener) {
        listeners.add(newListener);
    }

    public void removeListener(ErrorInfo toRemove) {
        listeners.remove(toRemove);
    }
}
