/*
 * Shows a login prompt dialog with a quit button and a go-login button, plus a static helper that
 * checks network connectivity. Each button dismisses the dialog first, then forwards the click to
 * the listener given to setUserLoginPromptListener, if any. The listener is read when a button is
 * clicked, so it can be set before or after the dialog is shown.
 */
package galrovel.ly.userloginprompt;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 拥有2个Button的对话框，登录和退出。
 */
public class UserLoginPromptDialog extends Dialog {

    /**
     * May be null; a click then only dismisses the dialog.
     */
    private UserLoginPromptListener mListener;

    public UserLoginPromptDialog(Context context) {
        super(context, R.style.UserLoginDialogStyle);
        // The back key and outside touches cannot close the dialog, so only the two buttons can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.dialog_user_login_prompt, null);
        setContentView(contentView);

        Button quitBtn = contentView.findViewById(R.id.dialog_user_login_quit);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                UserLoginPromptDialog.this.dismiss();
                if (mListener != null)
                    mListener.onQuitClicked(v);
            }
        });

        Button loginBtn = contentView.findViewById(R.id.dialog_user_login_gologin);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginPromptDialog.this.dismiss();
                if (mListener != null)
                    mListener.onGoAuthClicked(v);
            }
        });
    }

    /**
     * 设置事件回调对象
     * @param listener 事件回调对象
     */
    public void setUserLoginPromptListener(UserLoginPromptListener listener) {
        this.mListener = listener;
    }

    /**
     * 判断网络是否已连接
     *
     * @param context 上下文
     * @return 如果已连接网络，返回true, 否则返回false
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true at the first network that reports connected; returns false if none
            // does, or if the service or list is null.
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo mNetworkInfo : networkInfo) {
                    if (mNetworkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 事件回调接口
     */
    public interface UserLoginPromptListener {
        public void onGoAuthClicked(View v);

        public void onQuitClicked(View v);
    }
}
