package com.zalvafen.sdk_auth_ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvafen.sdk_auth_ui.task.VerifyCodeTask;
import com.zalvafen.sdk_auth_ui.utils.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录, 注册, 重置密码和修改密码对话框 (SDK 不带资源, 界面用代码搭建).
 * clientType, pcode, appId, appKey 依次是服务器地址, 设备号, appId 和签名用的 appKey,
 * 各个任务按这个顺序交给 AuthRequestBuilder.
 */
public class AuthDialog {

    Context context;
    String clientType;
    String pcode;
    String appId;
    String appKey;

    CheckBox rememberCheckBox;
    EditText accountInput;
    EditText passwordInput;
    OnLoginListener loginListener;
    OnModifyListener modifyPwdListener;
    Dialog dialog;
    Timer timer;
    TimerTask timerTask;

    public void show(Context context, String baseUrl, String devid, String appId, String appKey, OnLoginListener listener) {
        showLogin(context, baseUrl, devid, appId, appKey, listener);
    }

    public void show(Context context, String baseUrl, String devid, String appId, String appKey, OnModifyListener listener) {
        LinearLayout form = open(context, baseUrl, devid, appId, appKey, "修改密码");
        modifyPwdListener = listener;
        final EditText oldPwd = addInput(form, "原密码", true);
        final EditText newPwd = addInput(form, "新密码", true);
        addButton(form, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModifyPwdTask(AuthDialog.this).execute(text(oldPwd), text(newPwd));
            }
        });
        dialog.show();
    }

    public void showLogin(Context context, String baseUrl, String devid, String appId, String appKey, OnLoginListener listener) {
        LinearLayout form = open(context, baseUrl, devid, appId, appKey, "登录");
        loginListener = listener;
        accountInput = addInput(form, "手机号/邮箱", false);
        accountInput.setText(SpUtils.getAccount(context));
        passwordInput = addInput(form, "密码", true);
        passwordInput.setText(SpUtils.getPassword(context));
        rememberCheckBox = new CheckBox(context);
        rememberCheckBox.setText("记住密码");
        rememberCheckBox.setChecked(!TextUtils.isEmpty(SpUtils.getAccount(context)));
        form.addView(rememberCheckBox);
        addButton(form, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginTask(AuthDialog.this).execute(text(accountInput), text(passwordInput));
            }
        });
        addButton(form, "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister();
            }
        });
        addButton(form, "忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPwd();
            }
        });
        dialog.show();
    }

    private void showRegister() {
        LinearLayout form = open(context, clientType, pcode, appId, appKey, "注册");
        final EditText account = addInput(form, "手机号", false);
        final EditText password = addInput(form, "密码", true);
        final EditText code = addCodeInput(form, account, "getRegisterCode");
        addButton(form, "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RegisterTask(AuthDialog.this).execute(text(account), text(password), text(code));
            }
        });
        dialog.show();
    }

    private void showResetPwd() {
        LinearLayout form = open(context, clientType, pcode, appId, appKey, "重置密码");
        final EditText account = addInput(form, "手机号", false);
        final EditText password = addInput(form, "新密码", true);
        final EditText code = addCodeInput(form, account, "getResetPwdCode");
        addButton(form, "重置密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("accountNo", text(account));
                b.putString("newPassword", text(password));
                b.putString("checkNo", text(code));
                new ResetPwdTask(AuthDialog.this).execute(b);
            }
        });
        dialog.show();
    }

    /**
     * 关掉当前的对话框, 换上一个带标题的空表单
     */
    private LinearLayout open(Context context, String baseUrl, String devid, String appId, String appKey, String title) {
        this.context = context;
        this.clientType = baseUrl;
        this.pcode = devid;
        this.appId = appId;
        this.appKey = appKey;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(form);
        return form;
    }

    private EditText addInput(LinearLayout form, String hint, boolean password) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine(true);
        if (password) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        form.addView(input);
        return input;
    }

    private Button addButton(LinearLayout form, String label, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(listener);
        form.addView(button);
        return button;
    }

    /**
     * 验证码输入框和"获取验证码"按钮: 按下后把验证码发到 phone 里的号码, 并倒计时 60 秒
     */
    private EditText addCodeInput(LinearLayout form, final EditText phone, final String codeType) {
        final EditText code = addInput(form, "验证码", false);
        final AuthView view = new AuthView(this);
        view.button = addButton(form, "获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("url", clientType);
                b.putString("devid", pcode);
                b.putString("appid", appId);
                b.putString("appSecret", appKey);
                b.putString("phone", text(phone));
                b.putString("code_type", codeType);
                new VerifyCodeTask(context).execute(b);
                startCountdown(view);
            }
        });
        return code;
    }

    private void startCountdown(final AuthView view) {
        if (timer != null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        view.remaining = 60;
        new CountdownTask(view).run();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != null) {
                            view.remaining--;
                            new CountdownTask(view).run();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }
}
