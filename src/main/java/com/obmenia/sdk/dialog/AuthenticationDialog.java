/*
 * Asks the player for a name and an ID card number and posts them with the app id to the user
 * endpoint as a Realname request. Back and outside touches do not close it. A reply with code 1
 * closes it and hands the returned info, an age, to onSuccess; other codes keep it open and toast
 * the server's msg. The close view dismisses it and calls onFail.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;

/**
 * 实名认证: 姓名与身份证号由服务器核对
 */
public class AuthenticationDialog extends BaseDialogFragment {

    public interface AuthenticationListener {
        void onSuccess(FcmData.FcmDataInfo data);

        void onFail();
    }

    private AuthenticationListener listener;

    public AuthenticationDialog setListener(AuthenticationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_authentication";
    }

    @Override
    public void initView(View rootView) {
        setCancelable(false);
        // Ids are looked up by resource name at run time, so the layout must define these names;
        // getIdentifier gives 0 for an unknown one.
        final EditText name = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_et_name"));
        final EditText idCard = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_et_idcard"));
        rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so each tap sends what is in the fields then. A
                // network or parse failure reaches only the default onError, which logs it and
                // leaves the dialog open.
                HttpUtils.getInstance().postUser_URL()
                        .addParams("op", "Realname")
                        .addParams("gmi", BaseInfo.gAppId)
                        .addParams("name", name.getText().toString())
                        .addParams("idcard", idCard.getText().toString())
                        .build().execute(new CallBackAdapter<FcmData>(FcmData.class) {
                    @Override
                    protected void onNext(FcmData data) {
                        // Runs on the main thread because HttpUtils posts replies there, which is
                        // why dismissing and toasting here is allowed.
                        if (data.code == 1) {
                            dismiss();
                            listener.onSuccess(data.info);
                        } else {
                            Toast.makeText(getActivity(), data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFail();
            }
        });
    }
}
