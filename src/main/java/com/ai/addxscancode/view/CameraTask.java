/*
 * A Runnable that runs one of two QRCodeReaderView steps on whichever thread executes it. Mode 0
 * initialises the camera surface; mode 1, or any other value, closes the camera and reports
 * cameraNotFound.
 */
package com.ai.addxscancode.view;

public final class CameraTask implements Runnable {

    public final int mode;
    public final QRCodeReaderView readerView;

    public CameraTask(QRCodeReaderView view, int mode) {
        this.mode = mode;
        this.readerView = view;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                QRCodeReaderView.initCameraSurface(this.readerView);
                break;
            case 1:
            default:
                QRCodeReaderView.closeCameraAndNotify(this.readerView);
        }

    }
}
