/*
 * Compound view that lets the user attach photos to a survey question: a tap either starts adding
 * a picture or, once pictures exist, opens a dialog that lists them. The host must call init
 * before use and forward its onActivityResult and onRequestPermissionsResult calls, which are
 * filtered by the request code built in init. Pictures are app-private files whose names are kept
 * in mPictures. Each new file is either posted at once or queued as "QUESTION_IMAGE_POST", and
 * each deletion removes the local file and asks the backend to delete it, queuing
 * "QUESTION_IMAGE_DELETE" on failure. A count label is refreshed after changes.
 */
package com.dranotro.android.utils.widgets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.ImageUtils;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendUtils;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.Image;
import com.dranotro.android.utils.moshi.Lexi;
import com.squareup.moshi.JsonAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("FieldCanBeLocal")
public class QuestionPicturesView extends LinearLayout {
    /**
     * The ids and the guid are copied into every Image built by toSurveyImage and into the
     * file-name prefix of new pictures.
     */
    long mQuestionId;
    long mProductId;
    String mGuid;
    /**
     * When true, new pictures are posted right away, and a failed post is queued; when false, they
     * only go into the queue.
     */
    boolean mUploadPhotos;
    /**
     * These are file names relative to the app's private files directory, resolved with
     * getFileStreamPath. getPictures hands out this same list.
     */
    final List<String> mPictures = new ArrayList<>();
    @BindView(R.id.label) TextView mLabel;

    private final LayoutInflater mInflater;
    final JsonAdapter<Image> mAdapterImage;
    /**
     * Only showPicturesDialog reads this, to decide whether delete buttons appear; the overridden
     * setEnabled stores it here without calling super.
     */
    private boolean mEnabled = true;
    int mRequestCode;
    /**
     * If both hosts are set, mActivity takes precedence in every request. If neither is set,
     * permission and picker requests are silently skipped.
     */
    Activity mActivity;
    Fragment mFragment;
    private boolean mRequired;
    /**
     * Called after pictures are added or deleted through the view's own UI, but not by setPictures
     * or clear.
     */
    OnPicturesChangeListener mListener;

    /**
     * The layout is inflated into this view before binding, because ButterKnife looks up
     * R.id.label among the inflated children.
     */
    public QuestionPicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mAdapterImage = Lexi.Moshi.adapter(Image.class);
        mInflater.inflate(R.layout.question_pictures, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The new value takes effect the next time the picture dialog is built.
        mEnabled = enabled;
        refresh();
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Must run before the first tap. The Activity or Fragment receives the permission requests and
     * the chooser result, and it must pass them back to onRequestPermissionsResult and
     * onActivityResult.
     */
    public void init(long questionId, long productId, Activity activity, Fragment fragment,
                     boolean uploadPhotos, OnPicturesChangeListener listener) {
        mQuestionId = questionId;
        mProductId = productId;
        // Both ids go into the code so several instances on one screen can tell their results
        // apart. For example, questionId 5 and productId 2 give 5*31+2 = 157. The mask keeps only
        // the low 16 bits, the range the support library accepts for request codes.
        mRequestCode = (int) (((questionId * 31L) + productId) & 0xffffL);
        mActivity = activity;
        mFragment = fragment;
        mUploadPhotos = uploadPhotos;
        mListener = listener;
    }

    /**
     * The guid is read when new files are named and whenever an Image is built, so changing it
     * only affects later uploads and deletions.
     */
    public void setGuid(String guid) {
        mGuid = guid;
    }

    /**
     * Replaces the names in the list without touching any files or the backend, and without
     * calling the listener.
     */
    public void setPictures(List<String> pictures) {
        mPictures.clear();
        mPictures.addAll(pictures);
        refresh();
    }

    public void setRequired(boolean required) {
        mRequired = required;
        refresh();
    }

    public boolean isEmpty() {
        return mPictures.isEmpty();
    }

    /**
     * Returns the internal list itself, so callers see later additions and removals.
     */
    public List<String> getPictures() {
        return mPictures;
    }

    /**
     * Deletes each file locally and on the backend before emptying the list. Neither the listener
     * nor the label is updated here.
     */
    public void clear() {
        for (int i = 0, l = mPictures.size(); i < l; i++) {
            deleteImage(mPictures.get(i));
        }
        mPictures.clear();
    }

    public interface OnPicturesChangeListener {
        void onPicturesChange();
    }

    @OnClick void onClick() {
        if (mPictures.isEmpty()) {
            addNewPicture();
        } else {
            showPicturesDialog();
        }
    }

    /**
     * There are three states. Empty and required gives a red "*", empty and optional hides the
     * label, and anything else shows a green count, such as "3" for three pictures.
     */
    void refresh() {
        if (mPictures.isEmpty()) {
            if (mRequired) {
                mLabel.setBackgroundResource(R.drawable.bg_label_red);
                mLabel.setText("*");
                mLabel.setVisibility(View.VISIBLE);
            } else {
                mLabel.setVisibility(View.GONE);
            }
        } else {
            mLabel.setBackgroundResource(R.drawable.bg_label_green);
            mLabel.setText(String.valueOf(mPictures.size()));
            mLabel.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    private void showPicturesDialog() {
        // Builds one tile per stored picture. Picasso loads each tile from the private file and
        // shows a placeholder meanwhile.
        final ImageGridView grid = (ImageGridView) mInflater.inflate(R.layout.questions_element_pictures_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.pictures)
            .setView(grid)
            .setPositiveButton(R.string.ok, null)
            .setNeutralButton(R.string.pictures_add, (d, which) -> addNewPicture())
            .create();
        for (int j = 0, l = mPictures.size(); j < l; j++) {
            final String filename = mPictures.get(j);
            final View view = mInflater.inflate(R.layout.questions_image, grid, false);
            ImageView image = view.findViewById(R.id.questions_image);
            Picasso.get()
                .load(getContext().getFileStreamPath(filename))
                .placeholder(R.drawable.ic_no_image)
                .centerCrop().fit()
                .into(image);
            final View deleteButton = view.findViewById(R.id.questions_image_delete);
            if (mEnabled) {
                // Removes the tile, the list entry, the local file and the backend copy, then
                // notifies the listener and updates the label. When the last picture is gone, the
                // dialog closes.
                deleteButton.setOnClickListener(v -> {
                    grid.removeView(view);
                    mPictures.remove(filename);
                    deleteImage(filename);
                    if (mListener != null) mListener.onPicturesChange();
                    refresh();
                    if (mPictures.isEmpty()) dialog.dismiss();
                });
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            // Inserting at getChildCount() - 1 places each tile in front of the grid's last child,
            // so the tiles keep list order ahead of it.
            grid.addView(view, grid.getChildCount() - 1);
        }
        dialog.show();
    }

    /**
     * Camera permission is checked first, then storage read permission, and the chooser opens only
     * when both are granted. A grant reported to onRequestPermissionsResult re-enters this method,
     * so each missing permission is requested in turn.
     */
    void addNewPicture() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            L.w("Camera permission is not granted. Requesting permission");
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (mActivity != null) {
                // When no rationale is required, the system prompt is requested directly.
                // Otherwise control falls through to the explanatory dialog below.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
                    return;
                }
            } else if (mFragment != null) {
                if (!mFragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    mFragment.requestPermissions(permissions, mRequestCode);
                    return;
                }
            }
            // This dialog is also reached when neither host is set. In that case its OK button
            // requests nothing.
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.scanner)
                .setMessage(R.string.request_permission_camera)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (mActivity != null) {
                        ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
                    } else if (mFragment != null) {
                        mFragment.requestPermissions(permissions, mRequestCode);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Unlike the camera branch, this branch shows no explanatory dialog; it requests the
            // permission only when the rationale check returns false.
            L.w("Storage permission is not granted. Requesting permission");
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            if (mActivity != null) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
                }
            } else if (mFragment != null) {
                if (!mFragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    mFragment.requestPermissions(permissions, mRequestCode);
                }
            }
        } else {
            addNewPictureInternal();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void addNewPictureInternal() {
        // The chooser wraps the gallery pick intent and adds the capture intent as an extra entry.
        // On API 18 and above, the pick may return several images at once.
        Intent pick = ImageUtils.getPickIntent();
        if (Build.VERSION.SDK_INT >= 18) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent capture = ImageUtils.getCaptureIntent(getContext());
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {
            capture,
        });
        // The result comes back through the host's onActivityResult with mRequestCode, and the
        // host must forward it here.
        if (mActivity != null) {
            mActivity.startActivityForResult(chooser, mRequestCode);
        } else if (mFragment != null) {
            mFragment.startActivityForResult(chooser, mRequestCode);
        }
    }

    /**
     * Ignores other request codes and any non-OK result. For example, guid "g", question 5 and
     * product 2 give the file prefix "g_5_2_<millis>". A fixed locale keeps the digits in that
     * name independent of the device locale.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != mRequestCode) return;
        if (resultCode != Activity.RESULT_OK) return;
        new BackgroundDialog<List<String>>(getContext()) {
            @Override
            @NonNull
            protected List<String> loadInBackground() throws Exception {
                String prefix = String.format(Locale.GERMANY, "%s_%d_%d_%d", mGuid, mQuestionId, mProductId, System.currentTimeMillis());
                List<String> files = ImageUtils.saveImagesToDisk(mContext, data, prefix);
                // Each saved file is either posted or queued before the names are returned. The
                // list itself only changes in onResult.
                for (int i = 0, l = files.size(); i < l; i++) {
                    Image image = toSurveyImage(files.get(i));
                    if (mUploadPhotos) {
                        uploadImage(image);
                    } else {
                        QueueHelper.insert(mContext, "QUESTION_IMAGE_POST", mAdapterImage.toJson(image));
                    }
                }
                return files;
            }

            @Override
            protected void onResult(@NonNull List<String> result) {
                mPictures.addAll(result);
                if (mListener != null) mListener.onPicturesChange();
                refresh();
            }
        };
    }

    @SuppressWarnings("NullableProblems")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != mRequestCode) return;
        if (!Utils.isGranted(permissions, grantResults)) return;
        addNewPicture();
    }

    /**
     * Ids of zero or below are sent as null. For example, productId 0 leaves ProductId null, while
     * questionId 5 stays 5.
     */
    Image toSurveyImage(String filename) {
        Image image = new Image();
        image.Guid = mGuid;
        image.QuestionId = mQuestionId > 0 ? mQuestionId : null;
        image.ProductId = mProductId > 0 ? mProductId : null;
        image.Filename = filename;
        return image;
    }

    /**
     * The call is enqueued asynchronously. An unsuccessful HTTP response is routed into onFailure,
     * so both errors and network failures queue the same Image as "QUESTION_IMAGE_POST".
     */
    void uploadImage(Image img) {
        final Context context = getContext();
        File file = context.getFileStreamPath(img.Filename);
        Utils.getApi(context)
            .postSurveyImage(img.Guid, img.QuestionId, img.ProductId, img.Filename, BackendUtils.wrap(file), null)
            .enqueue(new Callback<Empty>() {
                @Override
                public void onResponse(Call<Empty> call, Response<Empty> response) {
                    if (!response.isSuccessful()) onFailure(call, null);
                }

                @Override
                public void onFailure(Call<Empty> call, Throwable t) {
                    QueueHelper.insert(context, "QUESTION_IMAGE_POST", mAdapterImage.toJson(img));
                }
            });
    }

    /**
     * The local file is deleted before the request is made, so it is gone even if the backend call
     * fails. Failures and error responses queue a "QUESTION_IMAGE_DELETE" job carrying the same
     * Image fields.
     */
    void deleteImage(String filename) {
        final Context context = getContext();
        final Image img = toSurveyImage(filename);
        context.deleteFile(img.Filename);
        Utils.getApi(context)
            .deleteSurveyImage(img.Guid, img.QuestionId, img.ProductId, img.Filename, null)
            .enqueue(new Callback<Empty>() {
                @Override
                public void onResponse(Call<Empty> call, Response<Empty> response) {
                    if (!response.isSuccessful()) onFailure(call, null);
                }

                @Override
                public void onFailure(Call<Empty> call, Throwable t) {
                    QueueHelper.insert(context, "QUESTION_IMAGE_DELETE", mAdapterImage.toJson(img));
                }
            });
    }
}
