// Part of the Play services tasks stand-in (see Task): what getResult() of a failed task throws.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
