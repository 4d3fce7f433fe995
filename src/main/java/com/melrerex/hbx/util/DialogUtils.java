/*
 * Builds and shows the app's custom dialogs: a rotating loading indicator, and title/content boxes
 * with one or two buttons. Each method inflates a layout and fills in only the texts that are
 * non-empty, so the layout's own text stays otherwise. It makes the window background transparent
 * so that only the layout shows, then wires clicks that dismiss the dialog and call back. A null
 * context makes every method return at once, giving null where a dialog is returned.
 */
package com.melrerex.hbx.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

public class DialogUtils {

    //显示加载对话框，可取消时点击关闭
    public static AlertDialog showLoadingDialog(final Context context, final boolean cancelable){
        // Returns null on a null context, so callers must check before keeping or dismissing the
        // result.
        if (context == null){return null;}
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_loading_rotate, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());                         //设置背景为透明
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        // show comes before setContentView because showing creates the dialog and installs the
        // AlertDialog's own layout, which would replace a view set earlier.
        alertDialog.show();
        alertDialog.setContentView(view);

        final ImageView imageView = (ImageView)(view.findViewById(R.id.ivLoading));
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.anim_loading);
        imageView.startAnimation(animation);

        // A tap on the layout closes the dialog only when cancelable; with false, neither a tap,
        // back nor an outside touch dismisses it, so the caller must dismiss it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable){
                    imageView.clearAnimation();
                    alertDialog.dismiss();
                }
            }
        });

        return alertDialog;
    }

    //显示加载对话框
    public static AlertDialog LoadingDialog(Context context, final boolean cancelable){
        // Unlike showLoadingDialog, the view goes through the builder and the dialog is returned
        // without being shown, so the caller must call show.
        if (context == null){return null;}
        View view = View.inflate(context, R.layout.dialog_loading_rotate, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(cancelable)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());                         //设置背景为透明
        final ImageView imageView = (ImageView)(view.findViewById(R.id.ivLoading));
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.anim_loading);
        imageView.startAnimation(animation);
        final AlertDialog finalDialog = dialog;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable){
                    imageView.clearAnimation();
                    finalDialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * The yes button calls iYes when it is not null, then dismisses; a tap elsewhere on the
     * layout, or back, just closes the dialog without a callback.
     */
    public static void showYesNoDialog(final Context context, String title,String content, final IYes iYes){
        if (context == null){return;}
        View view = View.inflate(context, R.layout.dialog_yes_no, null);
        if (!TextUtils.isEmpty(title)){((TextView)(view.findViewById(R.id.tvTitle))).setText(title);}
        if (!TextUtils.isEmpty(content)){((TextView)(view.findViewById(R.id.tvContent))).setText(content);}
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iYes != null){iYes.onClickYes();}
                dialog.dismiss();
            }
        });

    }

    // 一个按钮的提示框；文字为空时用默认文字，listener可为空
    public static void showYesDialog(Context context, String title, String content, String yesText, DialogChoiceListener listener) {
        // A null noText hides the no button, leaving yes as the only choice.
        showYesNoDialog(context, title, content, yesText, null, listener);
    }

    // 两个按钮的选择框；noText为null时只有确定按钮
    public static void showYesNoDialog(Context context, String title, String content, String yesText, String noText,
                                       final DialogChoiceListener listener) {
        if (context == null){return;}
        View view = View.inflate(context, R.layout.dialog_yes_no, null);
        if (!TextUtils.isEmpty(title)){((TextView)(view.findViewById(R.id.tvTitle))).setText(title);}
        if (!TextUtils.isEmpty(content)){((TextView)(view.findViewById(R.id.tvContent))).setText(content);}
        if (!TextUtils.isEmpty(yesText)){((TextView)(view.findViewById(R.id.tvYes))).setText(yesText);}
        TextView tvNo = (TextView) view.findViewById(R.id.tvNo);
        // Null hides the no button, an empty string keeps the layout's own label, and other text
        // replaces it: noText "" shows both buttons with their default labels.
        if (noText == null) {
            tvNo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(noText)) {
            tvNo.setText(noText);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back and outside touches are ignored and only a button closes it,
        // telling the listener yes or no.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is gone by the time onClickYes runs, so the listener may show another
                // dialog in its place.
                dialog.dismiss();
                if (listener != null){listener.onClickYes();}
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){listener.onClickNo();}
            }
        });
    }

    /**
     * Callback for the yes button of the four-argument showYesNoDialog.
     */
    public interface IYes{
        void onClickYes();
    }

}
