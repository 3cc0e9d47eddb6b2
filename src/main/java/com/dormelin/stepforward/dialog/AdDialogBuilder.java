/*
 * Collects dialog settings through chained setters, then either creates a new AbsInAppAdDialog
 * with them or copies them onto a dialog already built. Cancelable defaults to true; type, height
 * and style default to zero, and the listener to null, if never set.
 */
package com.dormelin.stepforward.dialog;

import android.content.Context;

import com.money.ui.activity.AbsInAppAdDialog;

/** Builds the reward dialog: type = the user's coin total, style = the coins just granted. */
public class AdDialogBuilder {

    private final Context mContext;
    private int mType;
    private int mHeight;
    private boolean mCancelable = true;
    private int mStyle;
    private AbsInAppAdDialog.OnAdDialogListener mListener;

    /** adId names the dialog's ad slot; the stand-in dialog shows no ad. */
    public AdDialogBuilder(Context context, int adId) {
        // Only the context is kept; adId is not stored.
        mContext = context;
    }

    public AdDialogBuilder setType(int type) {
        mType = type;
        return this;
    }

    public AdDialogBuilder setHeight(int height) {
        mHeight = height;
        return this;
    }

    public AdDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public AdDialogBuilder setStyle(int style) {
        mStyle = style;
        return this;
    }

    public AdDialogBuilder setListener(AbsInAppAdDialog.OnAdDialogListener listener) {
        mListener = listener;
        return this;
    }

    public AbsInAppAdDialog build() {
        AbsInAppAdDialog dialog = new AbsInAppAdDialog(mContext);
        // The listener is set only here, before applyTo copies the other settings. Reusing an
        // existing dialog through applyTo alone therefore never changes which listener it calls.
        dialog.setListener(mListener);
        return applyTo(dialog);
    }

    /** Reapplies type, height, cancelable and style to an existing dialog; its listener stays. */
    public AbsInAppAdDialog applyTo(AbsInAppAdDialog dialog) {
        dialog.setType(mType);
        dialog.setHeight(mHeight);
        dialog.setCancelable(mCancelable);
        dialog.setStyle(mStyle);
        return dialog;
    }
}
