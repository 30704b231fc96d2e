/*
 * Ties the camera to onResume and onPause, and the preview surface to the SurfaceHolder callbacks.
 * The preview starts only once both a camera and a surface exist, whichever arrives second. Each
 * preview frame reaches onPreviewFrame, goes to a worker thread for decoding, and comes back
 * through the main-thread handler. The decoding flag is set before the worker starts and cleared
 * only in the handler, so at most one decode runs at a time.
 */
package com.rendaren.fst.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.activity.AbsBaseActivity;

import java.io.IOException;

/**
 * 扫一扫. The camera is open while the screen is shown; each preview frame is decoded on a
 * thread, one at a time, and the first QR code's text is returned with RESULT_OK under the
 * extra "result". A frame without a code keeps it scanning.
 */
public class CaptureActivity extends AbsBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder holder;
    private boolean hasSurface;
    private Camera camera;
    /**
     * Set in onPreviewFrame and cleared in handleMessage, both on the main thread, so no lock
     * guards it.
     */
    private boolean decoding;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After a result the flag is still cleared below, but finish() makes isFinishing true,
            // so later frames are dropped.
            if (msg.obj != null) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("result", (String) msg.obj));
                finish();
            }
            decoding = false;
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.titleTv)).setText("扫一扫");
        findView(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findView(R.id.previewSv)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened again on every resume because onPause releases it; frames start
        // flowing once a preview runs.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // When returning from pause the surface may already exist, so the preview starts here;
        // otherwise surfaceCreated starts it.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The callback is cleared before release so no frame arrives for a released camera, and
        // camera is nulled so surfaceCreated does not start a preview while paused.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A failure to attach the surface is only logged, and startPreview is skipped, so no
            // frames arrive.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera c) {
        if (decoding || isFinishing()) {
            return;
        }
        decoding = true;
        // The preview size is read here on the main thread; the worker uses only the captured
        // width and height.
        final Camera.Size size = c.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = new Message();
                try {
                    // The NV21 frame starts with its luminance plane, one byte a pixel.
                    m.obj = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                            data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
                } catch (NotFoundException e) {
                    // No code in this frame: obj stays null and the next frame is decoded.
                }
                handler.sendMessage(m);
            }
        }).start();
    }
}
