/*
 * Runnable that lets one class run either of two TcpClient tasks: code 0 opens the connection, and
 * any other code runs the read loop.
 */
package com.ai.addxbind.devicebind.bluetooth;

public final class ClientRunnable implements Runnable {
    public final int kind;
    public final TcpClient target;

    public ClientRunnable(TcpClient target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TcpClient.openConnection(this.target);
                return;
            default:
                TcpClient.readLoop(this.target);
                return;
        }
    }
}
