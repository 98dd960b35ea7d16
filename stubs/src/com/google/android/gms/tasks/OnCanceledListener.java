// Part of the Play services tasks stand-in (see Task).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
