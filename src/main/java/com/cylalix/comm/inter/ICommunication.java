package com.cylalix.comm.inter;

/**
 * A reader link: T is what init returns, C its context, E the type of the connect target and
 * of the extra arguments.
 */
public interface ICommunication<T, C, E> {
    T init(C context, E... params);

    boolean connect(E target);

    int transCommand(byte[] cmd, int len, byte[] resp, long timeout);

    boolean cancel();

    boolean disConnect();

    Object callMethod(E[] args);
}
