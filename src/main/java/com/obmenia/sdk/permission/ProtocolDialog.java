/*
 * A consent dialog that shows a web page from a URL given through setGuideline, with a refuse
 * button and an agree button. Callers chain setGuideline and setRightClickListener on a new
 * instance before showing it, because initView reads both values. The page loads a second after
 * the view is built, and the button area replaces the progress view once loading reaches 100.
 * Refusing ends the app, while agreeing runs the caller's listener or, if none was set, dismisses
 * the dialog.
 */
package com.obmenia.sdk.permission;

import android.app.FragmentManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmenia.sdk.dialog.BaseDialogFragment;
import com.obmenia.sdk.utils.RUtils;

public class ProtocolDialog extends BaseDialogFragment {

    private View protocolLayout;
    private View progressView;
    private WebView webView;
    private TextView leftButton;
    private TextView rightButton;

    private String guidelineUrl;
    private String leftText = "拒绝";
    private String rightText = "同意";
    private View.OnClickListener rightClickListener;

    public static ProtocolDialog getInstance() {
        return new ProtocolDialog();
    }

    @Override
    public String getLayoutId() {
        return "buer_dialog_protocol_guideline";
    }

    @Override
    public void initView(View rootView) {
        // Back presses and outside touches cannot close the dialog, so the user has to press one
        // of the two buttons.
        this.setCancelable(false);
        protocolLayout = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_ll_protocol"));
        progressView = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_pb_wv"));
        webView = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_wb_dialog_content"));
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // guidelineUrl is read when this runnable fires, 1000 ms after initView, not when the
        // runnable is posted, so a URL set in that window is still used.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(guidelineUrl);
            }
        }, 1000);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is reported many times during a load; the buttons stay hidden and the
                // spinner stays on screen until the page reports 100.
                if (newProgress == 100) {
                    protocolLayout.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                }
            }
        });
        leftButton = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_dialog_lift"));
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity and then calling System.exit(0) ends the whole process,
                // so refusing closes the app, not just the dialog.
                getActivity().finish();
                System.exit(0);
            }
        });
        rightButton = rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "buer_tv_dialog_right"));
        rightButton.setText(rightText);
        // The listener is read only here, so setRightClickListener has to come before the dialog
        // is shown. Without one, agreeing only dismisses the dialog and notifies no caller.
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns this so the call can be chained with getInstance and setRightClickListener.
     */
    public ProtocolDialog setGuideline(String guideline) {
        this.guidelineUrl = guideline;
        return this;
    }

    public ProtocolDialog setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    /**
     * 已显示且已添加时不重复show
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The show is skipped only when both checks hold; if the dialog is not visible, or nothing
        // is registered under the tag, it is shown again.
        if (isVisible() && manager.findFragmentByTag(tag) != null) return;
        super.show(manager, tag);
    }
}
