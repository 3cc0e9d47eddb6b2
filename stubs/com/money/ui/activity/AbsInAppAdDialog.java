// Stand-in for the maker's in-app ad dialog (SDK not served): a plain reward dialog with the coins and two buttons.
package com.money.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbsInAppAdDialog extends Dialog {

    public interface OnAdDialogListener {
        void onDoubleReward(int gold, int doubleGold);

        void onRewardReceived(int baseGold, int maxGold);

        void onAdDismissed();

        void onAdClicked();

        boolean handleAdBack(int appId);
    }

    private final LinearLayout mLayout;
    private final TextView mCoinText;
    private OnAdDialogListener mListener;
    /** The user's coin total. */
    private int mType;
    /** The coins just granted. */
    private int mStyle;

    public AbsInAppAdDialog(Context context) {
        super(context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mCoinText = new TextView(context);
        mLayout.addView(mCoinText);
        Button receive = new Button(context);
        receive.setText("领取");
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRewardReceived(mType, mType + mStyle);
                dismiss();
            }
        });
        mLayout.addView(receive);
        Button doubleButton = new Button(context);
        doubleButton.setText("翻倍");
        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDoubleReward(mStyle, mStyle * 2);
                dismiss();
            }
        });
        mLayout.addView(doubleButton);
        setContentView(mLayout);
    }

    public void setListener(OnAdDialogListener listener) {
        mListener = listener;
    }

    public void setType(int type) {
        mType = type;
        showCoins();
    }

    public void setStyle(int style) {
        mStyle = style;
        showCoins();
    }

    /** Minimum height of the content in px; 0 leaves it to the content. */
    public void setHeight(int height) {
        mLayout.setMinimumHeight(height);
    }

    private void showCoins() {
        mCoinText.setText("获得 " + mStyle + " 金币\n当前金币 " + mType);
    }

    public void onHostResume() {
    }

    public void onHostDestroy() {
        dismiss();
    }
}
