/*
 * Builds and immediately shows the app's custom popup dialogs, one static method per layout. Every
 * method creates an empty AlertDialog, inflates its layout, fills any text views, wires click
 * listeners, gives the window a transparent background and applies the cancelable flag. It then
 * calls show(), installs the inflated view as content only after that, and returns the live dialog
 * so the caller can dismiss it. The cancelable flag governs the back key, taps outside the window
 * and taps on the panel's root view alike. Dialogs with ok and cancel buttons report through an
 * IDialog callback supplied by the caller.
 */
package com.melrerex.hbx.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * Holds only static factory methods, and each call builds a fresh dialog without keeping a
 * reference to it, so the returned AlertDialog is the caller's only handle.
 */
public class DialogFactory {

    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private DialogFactory() {

    }

    /**
     * @param cancelable   可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showGetCoinDialog(final Context context, String coinQuantity, String dialogContent, final boolean cancelable) {
        // Shows the reward popup. coinQuantity and dialogContent go straight into two text views,
        // so whatever strings are passed are displayed as given.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_get_coin, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tvCoinQuantity = (TextView) view.findViewById(R.id.tvCoinQuantity);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

        tvCoinQuantity.setText(coinQuantity);
        tvContent.setText(dialogContent);

        // The close icon dismisses regardless of cancelable, so even a non-cancelable dialog can
        // be closed by the user through it.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Taps on the panel itself, in areas whose child views do not consume the click, close the
        // dialog only when cancelable is true, matching the outside-touch rule set below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        // A ColorDrawable created without a colour is fully transparent, so the window's default
        // background disappears and only the inflated layout's own drawing is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // setCancelable covers the back key and setCanceledOnTouchOutside covers taps beyond the
        // window; both follow the same flag.
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        // show() must come before setContentView. Showing an AlertDialog for the first time runs
        // its own content setup, which would replace a view installed earlier.
        alertDialog.show();
        alertDialog.setContentView(view);

        // The caller receives a dialog that is already showing and is responsible for dismissing
        // it when needed.
        return alertDialog;
    }

    /**
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showNoPowerDialog(final Context context, final boolean cancelable) {
        // Shows the no-power notice, which has no text to fill. It closes through the close icon,
        // or, when cancelable, through the back key, an outside tap or a tap on the panel.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_no_power, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showLackPowerDialog(final Context context, final boolean cancelable) {
        // Same structure as showNoPowerDialog; the two differ only in the inflated layout.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_lack_power, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param destination 显示的目的地
     */
    public static AlertDialog showNotArriveDialog(final Context context, String destination, final boolean cancelable) {
        // destination is written into tvDestination before the dialog is shown, so the text is
        // already in place on first display.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_not_arrive, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tvDestination = (TextView) view.findViewById(R.id.tvDestination);
        tvDestination.setText(destination);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param destination 显示的目的地
     */
    public static AlertDialog showEggDialog(final Context context, String destination, final boolean cancelable) {
        // Built like showNotArriveDialog, except that the close icon is hidden.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_egg, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tvDestination = (TextView) view.findViewById(R.id.tvDestination);
        tvDestination.setText(destination);

        // INVISIBLE keeps the icon's space in the layout, but an invisible view receives no
        // touches, so users cannot tap it. With cancelable false, the dialog then stays until the
        // caller dismisses the returned instance.
        ivClose.setVisibility(View.INVISIBLE);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showLoadingDialogWithAnimation(final Context context, final boolean cancelable) {
        // Shows a loading animation with no close icon, so with cancelable false only the caller
        // can dismiss it through the returned dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_loading, null);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        // The ivLoading image's drawable must be an AnimationDrawable, because any other drawable
        // makes this cast throw ClassCastException. The animation is started here, after the view
        // has been attached to the shown window.
        ImageView imageView = (ImageView) view.findViewById(R.id.ivLoading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        return alertDialog;
    }

    /**
     * 可弹出错误信息
     *
     * @param msg        错误信息
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showErrorDialog(final Context context, String msg, final boolean cancelable) {
        // Error popup with no close icon or buttons. msg fills the error text view, and the dialog
        // closes only through the cancelable paths or through the returned dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_error, null);
        TextView error = (TextView) view.findViewById(R.id.error);
        error.setText(msg);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showPandaWalkDialog(final Context context, final boolean cancelable) {
        // Same sequence as showLoadingDialogWithAnimation, but the frame animation lives in the
        // image view with id iv.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_panda_walk, null);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        // As in the loading dialog, this drawable must be an AnimationDrawable or the cast throws.
        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        return alertDialog;
    }

    /**
     * @param msg        提示信息
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showCoinExchangeDialog(final Context context, String msg, final boolean cancelable, final IDialog iDialog) {
        // Confirmation popup whose buttons only forward to iDialog. Neither ok nor cancel
        // dismisses the dialog, so the IDialog implementation or the caller must dismiss the
        // returned instance. A null iDialog leaves both buttons doing nothing.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_coin_exchange, null);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ok = (Button) view.findViewById(R.id.ok);

        detail.setText(msg);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialog != null) {
                    iDialog.doCancel();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialog != null) {
                    iDialog.doOk();
                }
            }
        });

        // This root-view listener is the only dismissal wired inside the dialog itself, and it
        // acts only when cancelable is true.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param msg        提示信息
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showSendCoinDialog(final Context context, String msg, final boolean cancelable, final IDialog iDialog) {
        // Same wiring as showCoinExchangeDialog with a different layout; here too the buttons call
        // iDialog without dismissing.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_send_coin, null);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ok = (Button) view.findViewById(R.id.ok);

        detail.setText(msg);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialog != null) {
                    iDialog.doCancel();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialog != null) {
                    iDialog.doOk();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param content    提示信息
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showPositiveDialog(final Context context, String content, final boolean cancelable) {
        // content fills the content view. The dialog closes through the close icon at any time,
        // and through the back key, outside taps or panel taps when cancelable.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_positive_dialog, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(content);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param content    提示信息
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showNegativeDialog(final Context context, String content, final boolean cancelable) {
        // Same as showPositiveDialog apart from the inflated layout.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_negative_dialog, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(content);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param content     提示信息
     * @param isPowerFull 体力是否已满，已满时显示提示
     * @param cancelable  可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showPickPowerDialog(final Context context, String content, boolean isPowerFull, final boolean cancelable) {
        // Same close behaviour as showPositiveDialog, with an extra hpFull line whose visibility
        // follows isPowerFull.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_pick_power_dialog, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        TextView detail = (TextView) view.findViewById(R.id.content);
        TextView hpFull = (TextView) view.findViewById(R.id.hpFull);

        // INVISIBLE rather than GONE keeps the hpFull line's space, so the layout does not shift
        // between the full and not-full cases.
        if (isPowerFull) {
            hpFull.setVisibility(View.VISIBLE);
        } else {
            hpFull.setVisibility(View.INVISIBLE);
        }

        detail.setText(content);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }

    /**
     * @param msg        提示信息
     * @param cancelable 可否取消选择框。true：点击外部可退出选择框
     */
    public static AlertDialog showNegativeYesNoDialog(final Context context, String msg, final boolean cancelable, final IDialog iDialog) {
        // Unlike showCoinExchangeDialog, these buttons dismiss the dialog before invoking the
        // callback, so doOk and doCancel run after dismiss has been called. Both steps sit inside
        // the null check, so with a null iDialog the buttons neither dismiss nor call anything.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_negative_yes_no, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button ok = (Button) view.findViewById(R.id.ok);

        content.setText(msg);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialog != null) {
                    alertDialog.dismiss();
                    iDialog.doCancel();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialog != null) {
                    alertDialog.dismiss();
                    iDialog.doOk();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(view);

        return alertDialog;
    }
}
