/*
 * Shows a dialog that cannot be cancelled and displays a fixed notice text in the layout's text
 * view. The user can close it only with the close image, which dismisses the dialog and then calls
 * the optional callback. Callers build it from an Activity, may set the callback, and then show
 * it.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrovel.migupopstar.mi.R;

public class GalrovelAgeNoticeDialog extends Dialog {
    public interface OnCloseCallback {
        public void onClosed();
    }

    /**
     * Null until setCloseCallback is called. The click handler checks for null, so closing without
     * a callback just dismisses the dialog.
     */
    private OnCloseCallback mCloseCallback;
    private static final String mText = "1. 本软件是一款轻松有趣，简单易上手的消除类休闲游戏，适用于年满8周岁及以上的用户，建议未成年人在家长监护下使用本游戏。\n" +
        "2. 游戏为消除玩法，点击相邻的两个及以上同颜色星星即可消除，消除星星后可以获得相应的分数，同时消除的星星数量越多分数越高。游戏为关卡制，每一关的目标为不同的分数，只有达到目标分数后才可通过此关进入下一关。\n" +
        "3.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理：\n" +
        "游戏时长限制：未成年用户仅可在周五、周六、周日和法定节假日每日20 时至21 时使用本游戏。\n" +
        "本游戏为免费游戏，无内购充值系统。\n" +
        "4. 本游戏操作简单，但其独特的游戏设计方式又使其不失趣味性。游戏中的操作可以锻炼玩家的观察能力和计算能力。游戏玩法能够使玩家增强数值计算和图形变化预判的意识。";

    public GalrovelAgeNoticeDialog(final Activity activity) {
        super(activity, R.style.dialogStyleWindow);
        View view = activity.getLayoutInflater().inflate(R.layout.galrovel_dialog_age_notice, null);
        this.setContentView(view);
        // With cancelable off, the back key and touches outside do not dismiss the dialog, so the
        // close image below is the only way this class closes it.
        this.setCancelable(false);

        ImageView closeButton = view.findViewById(R.id.eligible_close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                GalrovelAgeNoticeDialog.this.dismiss();
                if (mCloseCallback != null) {
                    mCloseCallback.onClosed();
                }
            }
        });

        TextView contentTextView = view.findViewById(R.id.eligible_content_tv);
        contentTextView.setText(mText);
    }

    /**
     * The field is read when the close image is clicked, so this can be called before or after
     * show(); a later call replaces the earlier callback.
     */
    public void setCloseCallback(OnCloseCallback callback) {
        mCloseCallback = callback;
    }
}
