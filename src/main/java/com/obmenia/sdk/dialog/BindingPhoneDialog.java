/*
 * Asks the player for a phone number and posts it with the app id to the user endpoint as a
 * Bindphone request. Back and outside touches do not close it. A reply with code 1 closes it and
 * calls onSuccess, other codes keep it open and toast the server's msg, and the close view
 * dismisses it and calls onFail.
 */
package com.obmenia.sdk.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.RUtils;

/**
 * 绑定手机: onSuccess() 绑定成功, onFail() 关闭
 */
public class BindingPhoneDialog extends BaseDialogFragment {

    public interface BindingPhoneListener {
        void onSuccess();

        void onFail();
    }

    private BindingPhoneListener listener;

    public BindingPhoneDialog setListener(BindingPhoneListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_binding_phone";
    }

    @Override
    public void initView(View rootView) {
        setCancelable(false);
        final EditText phone = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_et_phone"));
        rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent as typed, with no check here; even empty input goes to the
                // server, which answers through code and msg.
                HttpUtils.getInstance().postUser_URL()
                        .addParams("op", "Bindphone")
                        .addParams("gmi", BaseInfo.gAppId)
                        .addParams("phone", phone.getText().toString())
                        .build().execute(new CallBackAdapter<BaseInfo>(BaseInfo.class) {
                    @Override
                    protected void onNext(BaseInfo info) {
                        // Runs on the main thread since HttpUtils posts replies there; a network
                        // or parse failure never gets here and is only logged by the default
                        // onError.
                        if (info.code == 1) {
                            dismiss();
                            listener.onSuccess();
                        } else {
                            Toast.makeText(getActivity(), info.msg, Toast.LENGTH_SHORT).show();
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
