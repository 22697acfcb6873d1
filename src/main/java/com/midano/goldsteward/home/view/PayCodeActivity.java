/*
 * Renders the url extra as a square QR code two thirds of the screen width wide, beside the title,
 * name and ¥-prefixed money extras. If encoding fails, a toast reports it and the image stays
 * empty.
 */
package com.midano.goldsteward.home.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;

/** Shows a pay code (extra url) as a QR image, with the title, payee name and amount. */
public class PayCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.money)).setText("¥" + getIntent().getStringExtra("money"));
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // E.g. a 1080-pixel-wide screen gives 720, so the bitmap is 720 by 720.
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("url"), BarcodeFormat.QR_CODE, size, size);
            // Pixels are stored row by row, so (x, y) lands at y * size + x; set matrix bits
            // become black, the rest white.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.code)).setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException | IllegalArgumentException e) {
            Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
        }
    }
}
