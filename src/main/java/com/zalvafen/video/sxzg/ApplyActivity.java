/*
 * Collects a contestant's sign-up form for the activity whose id comes from the "activityid" extra
 * and submits it in the background through HttpActions.signUp. The commit click copies the inputs
 * into fields, maps the radio choice to sex, and validates name, contact and phone format before
 * starting SubmitTask. SubmitTask shows a loading dialog, posts the form, and puts the reply's
 * code and msg into a Bundle. Code 0 toasts success and clears the inputs, and anything else
 * toasts the server message. The two upload links open a separate upload app when it is installed,
 * and FocusHighlightListener mirrors each input's focus onto its parent's selected state.
 */
package com.zalvafen.video.sxzg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.LoadingDialog;
import com.zalvafen.view.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity {

    private Context context;

    private Button backButton;
    private Button commitButton;
    private TextView mediaUploadText;
    private TextView photoUploadText;
    private EditText nameInput;
    private EditText contactInput;
    private EditText areaInput;
    private EditText specialityInput;
    private EditText mediaInput;
    private EditText photoInput;
    private RadioGroup sexGroup;

    /**
     * 活动ID
     */
    private int activityId;

    /**
     * 类别ID
     */
    private int categoryId;

    /**
     * 参赛者姓名
     */
    private String name;

    /**
     * 参赛者联系方式
     */
    private String contact;

    /**
     * 参赛者性别，1:男，0:女
     */
    private int sex;

    /**
     * 参赛者所在地区
     */
    private String area;

    /**
     * 参赛者特长
     */
    private String speciality;

    /**
     * 参赛者视频、照片地址
     */
    private String media, photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_layout);
        initViews();
    }

    private void initViews() {
        context = this;
        if (getIntent().getExtras() != null) {
            activityId = getIntent().getExtras().getInt("activityid");
        }
        backButton = (Button) findViewById(R.id.btn_apply_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitButton = (Button) findViewById(R.id.btn_commit);
        nameInput = (EditText) findViewById(R.id.et_name);
        contactInput = (EditText) findViewById(R.id.et_contact);
        areaInput = (EditText) findViewById(R.id.et_area);
        specialityInput = (EditText) findViewById(R.id.et_speciality);
        mediaInput = (EditText) findViewById(R.id.et_media);
        photoInput = (EditText) findViewById(R.id.et_photo);
        mediaUploadText = (TextView) findViewById(R.id.btn_commit_media);
        photoUploadText = (TextView) findViewById(R.id.tv_commit_photo);

        nameInput.setOnFocusChangeListener(new FocusHighlightListener());
        contactInput.setOnFocusChangeListener(new FocusHighlightListener());
        areaInput.setOnFocusChangeListener(new FocusHighlightListener());
        specialityInput.setOnFocusChangeListener(new FocusHighlightListener());
        mediaInput.setOnFocusChangeListener(new FocusHighlightListener());
        photoInput.setOnFocusChangeListener(new FocusHighlightListener());

        sexGroup = (RadioGroup) findViewById(R.id.radioGroup_sex);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The inputs are copied into fields because SubmitTask reads them later on its
                // background thread.
                name = nameInput.getText().toString();
                contact = contactInput.getText().toString();
                area = areaInput.getText().toString();
                speciality = specialityInput.getText().toString();
                media = mediaInput.getText().toString();
                photo = photoInput.getText().toString();

                if (R.id.rbtn_man == sexGroup.getCheckedRadioButtonId()) {
                    sex = 1;
                } else if (R.id.rbtn_woman == sexGroup.getCheckedRadioButtonId()) {
                    sex = 0;
                }

                // Checks run in order and only the first failure is toasted. The task starts only
                // when name, contact and phone format all pass.
                if (TextUtils.isEmpty(name)) {
                    new ToastHelper(context).show(context.getString(R.string.apply_name_notnull),
                            Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(contact)) {
                    new ToastHelper(context).show(context.getString(R.string.apply_tel_notnull), Toast.LENGTH_SHORT);
                } else if (!isValidPhone(contact)) {
                    new ToastHelper(context).show(context.getString(R.string.apply_right_tel), Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(String.valueOf(sex))) {
                    new ToastHelper(context).show(context.getString(R.string.apply_sex_notnull), Toast.LENGTH_SHORT);
                } else {
                    new SubmitTask(context).execute();
                }
            }
        });
        mediaUploadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both upload links behave the same: launch the upload app if its package is
                // installed, otherwise toast an install hint.
                if (isAppInstalled(context, "com.zalvafen.upload")) {
                    launchUploadApp();
                } else {
                    new ToastHelper(context).show("请先安装surfing应用", Toast.LENGTH_LONG);
                }
            }
        });
        photoUploadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isAppInstalled(context, "com.zalvafen.upload")) {
                    launchUploadApp();
                } else {
                    new ToastHelper(context).show("请先安装surfing应用", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Returns true when the package manager can resolve the package, and false when it throws
     * NameNotFoundException.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public void launchUploadApp() {
        // The extras are constants: activityID 1 and fixed auth id, nickname and terminal strings,
        // regardless of the form.
        Bundle b = new Bundle();
        b.putInt("activityID", 1);
        b.putString("authID", "10000001");
        b.putString("nickName", "Surfing");
        b.putString("terminal", "Android");

        Intent intent = new Intent();
        // Starts the upload app through an explicit component name, so the package and class must
        // match exactly.
        intent.setClassName("com.zalvafen.upload", "com.zalvafen.upload.MainActivity");
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 判断电话号码是否合法
     * 
     * @return 合法返回true，反之返回false
     */
    private boolean isValidPhone(String tel) {
        // Accepts 11 digits starting with 13x, 15x except 154, or 180 or 185 to 189. For example,
        // "13812345678" matches, while "15412345678" and "18112345678" do not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(tel);
        return m.matches();
    }

    /**
     * 提交成功后，清空输入信息
     */
    private void clearInputs() {
        // Clears only the text inputs. The sex radio selection stays as it was.
        nameInput.setText("");
        contactInput.setText("");
        areaInput.setText("");
        specialityInput.setText("");
        mediaInput.setText("");
        photoInput.setText("");
    }

    /**
     * 提交任务
     */
    class SubmitTask extends AsyncTask<Void, Void, Bundle> {
        LoadingDialog dialog;

        public SubmitTask(Context context) {
            // The dialog is built in the constructor, which runs on the UI thread, so onPreExecute
            // can show it at once.
            dialog = LoadingDialog.create(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            // If the request or parsing throws, this Bundle is returned empty.
            Bundle results = new Bundle();

            try {
                HttpActions actions = new HttpActions(context);
                JsonObject query = new JsonObject();
                // Area and speciality go into a single extra-info object serialised to a string.
                // categoryId is never set here, so the age is sent as 0.
                query.addProperty("area", area);
                // With area "A" and speciality "S", the extra-info string is
                // {"area":"A","special":"S"}.
                query.addProperty("special", speciality);

                String json = actions.signUp(context, activityId, null, categoryId, null, null, query
                        .toString(), media, photo, name, sex, CommonUtils.getDeviceId(context), contact);

                JSONObject jsonObject = new JSONObject(json);
                // The reply must be JSON with "code" and "msg". A missing key throws JSONException
                // and leaves the Bundle empty.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                results.putInt("code", code);
                results.putString("msg", msg);
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A missing code reads as -1, so an empty Bundle counts as failure.
            if (result != null && result.getInt("code", -1) == 0) {
                new ToastHelper(context).show(context.getString(R.string.apply_apply_succeed), Toast.LENGTH_SHORT);
                clearInputs();
            } else {
                // For an empty Bundle, getInt gives 0 and getString gives null, so the log shows
                // code=0,msg=null and the toast text ends in "null".
                Logger.error("ApplyActivity", "报名失败 code=" + result.getInt("code") + ",msg=" + result.getString("msg"));
                new ToastHelper(context).show(context.getString(R.string.apply_apply_fail) + result.getString("msg"),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    class FocusHighlightListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The parent's selected state follows the field's focus: set on gaining focus, cleared
            // on losing it.
            if (hasFocus) {
                ((View) v.getParent()).setSelected(true);
            } else {
                ((View) v.getParent()).setSelected(false);
            }
        }

    }
}
