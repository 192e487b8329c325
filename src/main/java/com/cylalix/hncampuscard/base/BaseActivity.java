/*
 * Base class for activities that keeps a static stack of open activities and shows dialogs chosen
 * by an int code. onCreate pushes each instance, finish removes it, and getTopActivity,
 * getAllActiveActivity and the exit button read the stack. A dialog request goes from
 * showDialog(type, content), which stores the text in message, to the framework showDialog(int) on
 * the UI thread, then to onCreateDialog, which calls the matching show method. The dialog holders
 * are static, so all instances share them, and each show method hides every holder before building
 * a new dialog.
 */
package com.cylalix.hncampuscard.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.edog.ELibrary;
import com.google.gson.Gson;
import com.cylalix.hncampuscard.activity.LoginActivity;
import com.cylalix.hncampuscard.util.RSAUtils;
import com.cylalix.hncampuscard.views.LKAlertDialog;
import com.cylalix.hncampuscard.views.LKProgressDialog;
import com.cylalix.hncampuscard.views.ProgressHUD;

import java.util.ArrayList;
import java.util.Stack;

public class BaseActivity extends Activity {
    /**
     * Set to this in onCreate, so it stays null in a subclass until super.onCreate has run.
     */
    protected Context mContext;

    /**
     * 打开的所有Activity
     */
    private static Stack<Activity> stack = new Stack<Activity>();
    /**
     * 进度框
     */
    public static final int PROGRESS_DIALOG = 0;
    /**
     * 带一个按钮
     */
    public static final int MODAL_DIALOG = 1;
    /**
     * 圆圈旋转进度
     */
    public static final int PROGRESS_HUD = 2;
    /**
     * 全部取消
     */
    public static final int ALL_DIALOG = 3;

    /**
     * 带有两个提示按钮
     */
    public static final int BUTTON_DIALOG = 4;

    /**
     * 重新登录
     */
    public static final int RELOGIN_DIALOG = 5;

    /**
     * 当前的进度框
     */
    private static LKProgressDialog progressDialog = null;
    /**
     * Shared by the modal, relogin and two-button dialogs; each create method overwrites it, so
     * hideDialog can reach only the most recently created of them.
     */
    private static LKAlertDialog alertDialog = null;
    /**
     * Holds the HUD from the latest showProgressHUD call; hideDialog dismisses it without checking
     * isShowing.
     */
    private static ProgressHUD progressHUD = null;
    /**
     * Text for the next dialog, written by showDialog(type, content) before the UI-thread step and
     * read later by the show methods; null becomes an empty message, and for PROGRESS_HUD it
     * becomes the HUD text.
     */
    private String message = null;

    /**
     * 第一次创建本Activity执行
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Window features must be requested before any content is added, so subclasses have to
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
        // 放入栈顶
        stack.push(this);
        RSAUtils.getPublicKeyFile(this);
    }

    /**
     * 跳转到指定Activity执行
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 从指定Activity返回执行
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 结束Activity执行
     */
    @Override
    public void finish() {
        // This removes this activity's own entry, wherever it is in the stack, so activities may
        // finish in any order. A second finish on the same activity finds no entry.
        if (!stack.empty()) {
            stack.remove(this);
        }
        super.finish();
    }

    /**
     * 返回栈顶的Activity
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        // Stack.peek throws EmptyStackException when no activity is recorded; the catch turns that
        // into a null return, so callers must handle null.
        try {
            activity = stack.peek();
        } catch (Exception e) {

        }
        return activity;
    }

    /**
     * 获取所有的Activity
     */
    public static ArrayList<Activity> getAllActiveActivity() {
        ArrayList<Activity> activities;

        // Copies the stack into a new list in push order, oldest first, so callers may finish
        // activities while looping without the stack changing under them; an empty stack gives
        // null, not an empty list.
        if ((stack != null) && (!stack.isEmpty())) {
            activities = new ArrayList<Activity>();
            for (int i = 0; i < stack.size(); i++) {
                activities.add(stack.get(i));
            }
        } else {
            activities = null;
        }
        return activities;
    }

    /**
     * 记录已经打开的Activity
     */
    public static void pushActivity(Activity act) {
        // Lets activities that don't extend this class join the stack; such an entry leaves only
        // through popActivity, since their finish does not touch the stack, and Stack.remove in
        // finish drops just the first match if an activity was pushed twice.
        try {
            stack.push(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从堆栈弹出Activity
     */
    public static void popActivity() {
        // Removes the top entry no matter which activity calls it; on an empty stack pop throws
        // EmptyStackException, which is caught and printed.
        try {
            stack.pop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(final int type, String content) {
        message = content;
        // runOnUiThread runs the Runnable at once on the UI thread and posts it otherwise, so this
        // method can be called from any thread; the inner call is the framework showDialog(int),
        // which reaches onCreateDialog below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showDialog(type);
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int dialogID) {
        // ALL_DIALOG and any id not listed fall to default and show nothing.
        switch (dialogID) {
            case PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case MODAL_DIALOG:
                showAlertDialog();
                break;
            case PROGRESS_HUD:
                showProgressHUD(message);
                break;
            case RELOGIN_DIALOG:
                showReLoginDialog();
                break;
            case BUTTON_DIALOG:
                showBtnAlertDialog();
                break;
            default:
                break;
        }
        // The base implementation returns null, so the framework keeps no dialog for this id; the
        // visible dialog is the one the helper created and showed itself.
        return super.onCreateDialog(dialogID);
    }

    private void showProgressDialog() {
        try {
            // 隐藏所有的对话框
            hideDialog(ALL_DIALOG);
            // Hiding must come first because create replaces the static progressDialog reference;
            // a dialog still showing would then have no reference left to dismiss it.
            createProgressDialog();
            progressDialog.setMessage(this.message == null ? "" : this.message);
            progressDialog.create(this).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When called directly rather than through onCreateDialog, it shows whatever text message last
     * held, or empty text if none was set.
     */
    public void showAlertDialog() {
        try {
            // 隐藏所有的对话框
            hideDialog(ALL_DIALOG);
            createAlertDialog();
            alertDialog.setMessage(this.message == null ? "" : this.message);
            // The dialog object is still built while the activity is finishing; only showing it is
            // skipped.
            if (!isFinishing()) {
                alertDialog.create(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showAlertDialog, but the OK button built by createRelogintDialog opens
     * LoginActivity.
     */
    public void showReLoginDialog() {
        try {
            // 隐藏所有的对话框
            hideDialog(ALL_DIALOG);
            createRelogintDialog();
            alertDialog.setMessage(this.message == null ? "" : this.message);
            if (!isFinishing()) {
                alertDialog.create(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBtnAlertDialog() {
        try {
            // 隐藏所有的对话框
            hideDialog(ALL_DIALOG);
            createBtnAlertDialog();
            alertDialog.setMessage(this.message == null ? "" : this.message);
            alertDialog.create(this).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreateDialog passes message here, while a direct caller passes its own text; null is shown
     * as empty text.
     */
    public void showProgressHUD(String text) {
        // 隐藏所有的对话框
        hideDialog(ALL_DIALOG);
        progressHUD = ProgressHUD.show(this, text == null ? "" : text, true, false, null);
        if (!isFinishing()) {
            progressHUD.show();
        }
    }

    /**
     * MODAL_DIALOG, BUTTON_DIALOG and RELOGIN_DIALOG all act on the one shared alertDialog;
     * ALL_DIALOG and any unknown value take the default branch, which hides all three holders.
     */
    public void hideDialog(int type) {
        switch (type) {
            case PROGRESS_DIALOG:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case MODAL_DIALOG:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            case PROGRESS_HUD:
                if (progressHUD != null)
                    progressHUD.dismiss();
                break;
            case BUTTON_DIALOG:
                if(alertDialog!=null)
                    alertDialog.dismiss();
                break;
            case RELOGIN_DIALOG:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            default:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (progressHUD != null)
                    progressHUD.dismiss();
                break;
        }
    }

    /**
     * 隐藏进度圈
     */
    public void dismissDialog() {
        // Hides only the HUD; a progress or alert dialog stays open.
        hideDialog(PROGRESS_HUD);
    }

    /**
     * Builds a fresh Gson each call; any exception, such as malformed JSON or a type mismatch,
     * returns null, and a null json also yields null, so null alone does not tell failure from
     * missing input.
     */
    public <T> T parseJsonResponse(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    private void createProgressDialog() {
        progressDialog = new LKProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("请稍候");
        progressDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            static {
                // A static block runs once, when this listener class is first loaded, not on each
                // click.
                ELibrary.getLibrary().i1("NDIz");
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    public void createAlertDialog() {
        alertDialog = new LKAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            static {
                ELibrary.getLibrary().i1("NDI0");
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }
    public void createRelogintDialog() {
        alertDialog = new LKAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            static {
                ELibrary.getLibrary().i1("NDI1");
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts LoginActivity without finishing this activity, so this one stays on the
                // stack beneath the login screen.
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            }
        });
    }

    public void createBtnAlertDialog() {
        alertDialog = new LKAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            static {
                ELibrary.getLibrary().i1("NDI2");
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 退出应用：关闭所有打开的Activity
                for (Activity act : getAllActiveActivity()) {
                    act.finish();
                }
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            static {
                ELibrary.getLibrary().i1("NDI3");
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }
}
