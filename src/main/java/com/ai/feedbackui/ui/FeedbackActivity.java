/*
 * Runs the feedback ticket screen: the user types a description, attaches up to four images or
 * videos through the system photo picker, edits a contact email and submits everything through
 * FeedbackCore. initData reads the intent extras and finds the views, and onPrepare installs the
 * text watcher and click listeners. onClick then either launches the picker or builds and commits
 * a FeedbackRequest. Picked media arrive in addScreenShot, which keeps selectedImages and the
 * thumbnails in llScreenShot in step, tagging each thumbnail with its Uri so removal can find the
 * list entry again.
 */
package com.ai.feedbackui.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.FileUriUtils;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.R;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.DeviceManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.feedbackcore.FeedbackCore;
import com.ai.feedbackcore.FeedbackHelper;
import com.ai.feedbackcore.FeedbackRequest;
import com.ai.feedbackcore.Question;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import watcher.CameraToolbarHost;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FeedbackActivity extends BaseToolBarActivity implements View.OnClickListener {

    private EditText etFeedback;
    private TextView tvTextCount;
    private ImageView ivAddImage;
    TextView tvSubmit;
    /**
     * Holds the Uris of attached media in display order, capped at four by addScreenShot; it is
     * what the request sends as attachments.
     */
    private ArrayList<Uri> selectedImages;
    /**
     * The launcher is registered during field initialization, which is early enough for
     * registerForActivityResult. A cancelled pick delivers a null uri, which addScreenShot logs
     * and ignores.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                addScreenShot(uri);
            });
    private LinearLayout llScreenShot;
    private TextView tvImgCount;
    private EditText etContact;
    /**
     * The USERSN extra, read once in initData and used as the second choice for the ticket's
     * serial number.
     */
    private String userSn;
    private Question selectedQuestion;

    @Override
    protected final boolean isLoadingCancelable() {
        return false;
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_feedback;
    }

    @Override
    protected final Map<String, Object> getTrackParams() {
        // Returns the shared payment tracking parameters, built from an empty map.
        return PaymentTrack.Companion.get()
                .getPayCommon(new HashMap<>());
    }

    @Override
    protected final String getPageSpm() {
        return "submit_feedback_ticket_page";
    }

    @Override
    protected final void initData() {
        userSn = getIntent().getStringExtra("USERSN");
        LogUtils.d(TAG, "mUserSnList---------:" + userSn);

        selectedImages = new ArrayList<>();
        etFeedback = findViewById(R.id.et_feedback);
        tvTextCount = findViewById(R.id.tv_text_count);
        ivAddImage = findViewById(R.id.iv_add_image);
        tvSubmit = findViewById(R.id.tv_submit);
        llScreenShot = findViewById(R.id.ll_screen_shot);
        tvImgCount = findViewById(R.id.tv_img_count);
        etContact = findViewById(R.id.et_contact);
        // Pre-fills the contact field with the account email only when a user is logged in;
        // otherwise the field starts empty.
        if (AccountManager.getInstance().isLogin()) {
            UserBean userBean = AccountManager.getInstance().getUser();
            if (userBean != null)
                etContact.setText(userBean.getEmail());
        }

        Serializable selectedQuestion = getIntent().getSerializableExtra("SELECTTION_QUESTION");
        // A missing extra, or one that is not a Question, falls back to Question.OTHERS, so
        // selectedQuestion is never null after initData.
        if (selectedQuestion instanceof Question)
            this.selectedQuestion = (Question) selectedQuestion;
        else
            this.selectedQuestion = Question.OTHERS;
    }

    @Override
    protected final void onPrepare() {
        etFeedback.addTextChangedListener(new CameraToolbarHost() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null)
                    return;
                String text = editable.toString();
                int startIndex;
                // skip leading whitespace and control characters
                for (startIndex = 0; startIndex < text.length() && text.charAt(startIndex) <= ' '; startIndex++)
                    ;
                String newText = text.substring(startIndex);
                if (!text.equals(newText)) {
                    // Replacing the text fires this watcher again. On that second pass nothing is
                    // left to strip, so text equals newText and the edit does not repeat.
                    editable.clear();
                    editable.append(newText);
                }
                int length = newText.length();
                // Submit stays disabled until at least one non-blank leading character exists; the
                // 500 is only shown in the counter, for example "2/500", and is not enforced here.
                boolean canSubmit = length >= 1;
                tvSubmit.setEnabled(canSubmit);
                tvTextCount.setText(String.format(Locale.getDefault(), "%d/%d", length, 500));
            }
        });

        ivAddImage.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public String getToolBarTitle() {
        if (AppFuntionHelper.isKIWIBIT()) {
            return getString(R.string.b_feedback);
        } else {
            return getString(R.string.feedback);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 1000 are handled; the Uri then goes through
        // the same addScreenShot path as photo picker results.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 1000:
                if (data == null) {
                    LogUtils.e(TAG, "onActivityResult,data=null");
                    return;
                }
                Uri uri = data.getData();
                addScreenShot(uri);
                break;
            default:
                break;
        }
    }

    private void addScreenShot(Uri uri) {
        if (uri == null) {
            LogUtils.e(TAG, "onActivityResult,uri=null");
            return;
        }
        // Rejects a fifth attachment silently apart from the log entry.
        if (selectedImages.size() >= 4/*maxImages*/) {
            LogUtils.e(TAG, "addScreenShot,max images reached");
            return;
        }

        File file = FileUriUtils.uri2File(uri);
        if (file == null) {
            LogUtils.e(TAG, "onActivityResult,uri to file=null");
            return;
        }
        String type = FeedbackHelper.getMimeType(file.getName());
        // Video is limited to 20 MiB (20 * 1024 * 1024 = 20,971,520 bytes); images have no size
        // check here.
        if (type.startsWith("video") && file.length() > 20 * 1024 * 1024) {
            ToastUtils.showShort(R.string.video_max_below_20m);
            return;
        }

        // The row's current last child serves as the size template, so the row must already
        // contain at least one view before any media can be added.
        int childCount = llScreenShot.getChildCount();
        if (childCount < 1) {
            LogUtils.e(TAG, "childCount =0");
            return;
        }
        View childAt = llScreenShot.getChildAt(childCount - 1);
        int childWidth = childAt.getWidth();
        int childHeight = childAt.getHeight();
        int width = llScreenShot.getWidth() - llScreenShot.getPaddingStart() - llScreenShot.getPaddingEnd();
        // Six margin slots fit four items: the first item has an end margin, the two middle items
        // have both, and the fourth has a start margin. For example, width 1000 and childWidth 220
        // give (1000 - 880) / 6 = 20.
        int childMargin = (width - 4 * childWidth) / 6;
        RelativeLayout layoutImg = new RelativeLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(childWidth, childHeight);
        layoutImg.setLayoutParams(layoutParams);
        // The tag carries the Uri so the remove button can delete the matching list entry later.
        layoutImg.setTag(uri);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        RoundingParams roundingParams = new RoundingParams();
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(roundingParams)
                .build();
        float radius = DensityUtils.dp2px(8.0F);
        roundingParams.setCornersRadius(radius);
        simpleDraweeView.setHierarchy(hierarchy);
        //默认加载Uri和relativeLayout大小相同
        simpleDraweeView.setImageURI(uri);
        layoutImg.addView(simpleDraweeView);
        // After addView the child has RelativeLayout.LayoutParams, which makes this cast valid;
        // the thumbnail is given the template's size.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        imgParams.height = childHeight;
        imgParams.width = childWidth;
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView img_remove = new ImageView(getContext());
        img_remove.setImageResource(R.mipmap.feedback_remove_pic);
        layoutImg.addView(img_remove);
        RelativeLayout.LayoutParams removeParams = (RelativeLayout.LayoutParams) img_remove.getLayoutParams();
        // The remove icon is centered over the thumbnail.
        removeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Inserting at the current attachment count places the new thumbnail after earlier ones
        // and before the row's trailing views.
        int index = selectedImages.size();
        img_remove.setOnClickListener(v -> {
            Uri tag = (Uri) layoutImg.getTag();
            // ArrayList.remove(Object) drops the first equal Uri, so picking the same item twice
            // removes one entry per click.
            selectedImages.remove(tag);
            llScreenShot.removeView(layoutImg);
            updateImageMargins(childMargin);
            tvImgCount.setText(String.format(Locale.getDefault(), "%d/%d", selectedImages.size(), 4/*maxImages*/));
        });
        // 添加截图
        llScreenShot.addView(layoutImg, index);
        updateImageMargins(childMargin);
        // The Uri is added after the view is inserted, because index was taken from the list size
        // before this addition.
        selectedImages.add(uri);
        tvImgCount.setText(String.format(Locale.getDefault(), "%d/%d", selectedImages.size(), 4/*maxImages*/));
    }

    /** A file picked for the ticket goes to the screenshot row. */
    public static void handleSelectedImage(FeedbackActivity activity, Uri uri) {
        activity.addScreenShot(uri);
    }

    /** Drops a screenshot: its uri from the list and its thumbnail from the row. */
    public static void removeScreenShot(FeedbackActivity activity, RelativeLayout layoutImg, int childMargin) {
        // Does the same work as the remove button's listener in addScreenShot, for a thumbnail
        // passed in by the caller.
        activity.selectedImages.remove((Uri) layoutImg.getTag());
        activity.llScreenShot.removeView(layoutImg);
        activity.updateImageMargins(childMargin);
        activity.tvImgCount.setText(String.format(Locale.getDefault(), "%d/%d", activity.selectedImages.size(), 4/*maxImages*/));
    }

    private void updateImageMargins(int childMargin) {
        // Walks every child of the row, including any trailing non-thumbnail views, and reapplies
        // margins after each add or remove.
        for (int i = 0; i < llScreenShot.getChildCount(); i++) {
            View child = llScreenShot.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();

            // 设置每个View的左右边距
            if (i == 0) {
                // 第一个View左边没有margin
                layoutParams.setMarginStart(0);
                // 右边有一个margin
                layoutParams.setMarginEnd(childMargin);
            } else if (i == 3) {
                // 最后一个View右边没有margin
                layoutParams.setMarginStart(childMargin);
                layoutParams.setMarginEnd(0);
            } else {
                // 中间的View左右都有margin
                layoutParams.setMarginStart(childMargin);
                layoutParams.setMarginEnd(childMargin);
            }

            // Setting the params again is what makes the layout pick up the changed margins.
            child.setLayoutParams(layoutParams);
            child.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_image) {
            PickVisualMediaRequest build = new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                    .build();
            pickMediaLauncher.launch(build);
        } else if (v.getId() == R.id.tv_submit) {
            // Without a network connection the submit is refused before the button is disabled, so
            // the user can retry.
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.showShort(R.string.no_network);
                return;
            }
            tvSubmit.setEnabled(false);
            // If no response arrives within 10 seconds, this re-enables the button and hides the
            // loading dialog.
            mainHandler.postDelayed(() -> {
                //超时情况下，10s内若服务器无回应，按钮取消loading状态
                tvSubmit.setEnabled(true);
                dismissLoadingDialog();
            }, 10 * 1000);
            showLoadingDialog();

            FeedbackRequest feedbackRequest = new FeedbackRequest.Builder()
                    .setAttachment(selectedImages)
                    .setTextContent(etFeedback.getText().toString())
                    .setEmailAddress("" + (TextUtils.isEmpty(etContact.getText().toString()) ? "null" : etContact.getText().toString()))
                    .setUserSN((TextUtils.isEmpty(getIntent().getStringExtra("USERSN")) ?
                            ((TextUtils.isEmpty(userSn) || userSn.isEmpty()) ?
                                    "" + ((DeviceManager.getInstance().getAll() != null && DeviceManager.getInstance().getAll().size() > 0) ?
                                            DeviceManager.getInstance().getAll().get(0).serialNumber : "null")
                                    : userSn)
                            : getIntent().getStringExtra("USERSN")))
                    .setFrom(TextUtils.isEmpty(getIntent().getStringExtra("FROM")) ? "other" : getIntent().getStringExtra("FROM"))
                    .setQuestion(selectedQuestion)
                    .build();
            FeedbackCore.getInstance().commitFeedback(feedbackRequest, new FeedbackSubmitCallback(this));
            LogUtils.d(TAG, "tv_submit feedback");

            // The click event is tracked with page spmB and element spmC, plus whatever
            // getPayCommon adds to the same map.
            HashMap<String, Object> params = new HashMap<>();
            params.put("spmB", "submit_feedback_ticket_page");

            params.put("spmC", "submit_button");

            PaymentTrack.Companion.get().getPayCommon(params);
            View view = new View(this);
            Tracker.postTrack(view, SpmEventType.CLK, params);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not stay open past the activity.
        dismissLoadingDialog();
    }

}
