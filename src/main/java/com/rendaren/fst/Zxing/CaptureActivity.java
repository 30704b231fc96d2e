package com.rendaren.fst.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rendaren.fst.R;
import com.rendaren.fst.newversion.activity.AbsBaseActivity;

/**
 * 扫一扫. No camera here: the QR image comes as a Bitmap (extra "bitmap"); its text is
 * returned with RESULT_OK under the extra "result".
 */
public class CaptureActivity extends AbsBaseActivity {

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
    }

    @Override
    protected void initData() {
        Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
        if (bitmap != null) {
            scan(bitmap);
        }
    }

    private void scan(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            setResult(Activity.RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (NotFoundException e) {
            customToast(false, "未识别到二维码");
        }
    }
}
