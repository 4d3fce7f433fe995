/*
 * Shows a payment code screen with a bar code and a QR code drawn into image views. Three seconds
 * after the screen opens, it launches NumKeyboardActivity with an InputPwdOfflineFragment
 * registered for it. onCreate adds the layout and then runs initViews, initData and initEvents, so
 * the Holder exists before the codes are drawn and before the click listener is set. The delayed
 * launch sits on a handler that onDestroy clears. Tapping the update area only starts the
 * anim_rotate animation on the icon.
 */
package com.melrerex.hbx.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.qrcode.encoder.QrCodeEncoder;
import com.google.zxing.WriterException;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.NumKeyboardActivity;
import com.melrerex.hbx.fragment.InputPwdOfflineFragment;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class PayCodeActivity extends BaseActivity implements View.OnClickListener {
    Holder holder = null;
    private Animation animation = null;
    /**
     * Holds the delayed keyboard launch, so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initData() {
        super.initData();

        holder.num.setText("");
        // The drawing is posted so it runs after layout, when getWidth and getHeight return
        // measured sizes instead of 0, as they would during onCreate.
        holder.barCode.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = QrCodeEncoder.createBarCode("", holder.barCode.getWidth(), holder.barCode.getHeight());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                holder.barCode.setImageDrawable(bitmapDrawable);
            }
        });

        holder.qrCode.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Only the view's width is passed here; a WriterException is just printed.
                    bitmap = QrCodeEncoder.createQrCode("", holder.qrCode.getWidth());
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                holder.qrCode.setImageDrawable(bitmapDrawable);
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        holder.update.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        holder = new Holder();
        mBaseViewHolder.tvCenter.setText("");

        // The fragment is registered before the activity starts, so NumKeyboardActivity can show
        // it once the 3000 ms delay has passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NumKeyboardActivity.registerFragment(new InputPwdOfflineFragment());
                startActivity(new Intent(PayCodeActivity.this, NumKeyboardActivity.class));
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(holder.update)) {
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
            // A linear interpolator keeps the rotation at a constant rate rather than easing in
            // and out.
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            holder.img.startAnimation(animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_pay_code);
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so the keyboard launch does not fire if the
        // screen closes within the three seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finds the code images, the number text and the update area once, after addLayout has set the
     * content.
     */
    class Holder {
        ImageView barCode;//条形码
        ImageView qrCode;//二维码
        TextView num;
        ImageView img;
        PercentLinearLayout update;//更新

        Holder() {
            barCode = (ImageView) findViewById(R.id.barCode);
            qrCode = (ImageView) findViewById(R.id.qrCode);
            num = (TextView) findViewById(R.id.num);
            img = (ImageView) findViewById(R.id.img);
            update = (PercentLinearLayout) findViewById(R.id.update);
        }
    }
}
