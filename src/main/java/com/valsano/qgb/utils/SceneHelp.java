/*
 * Runs the zoom from a thumbnail to a full-size view and loads a picture into that view.
 * zoomThumb2Expaned puts the thumbnail's and the container's visible bounds in the container's
 * coordinates and widens the start rectangle to the container's aspect ratio. It then animates the
 * expanded view's X, Y and scale from that rectangle to the container over DURATION and calls the
 * listener when the animation ends. showExpandedView loads a PicInfo's URL or path with Glide
 * through the stored Activity.
 */
package com.valsano.qgb.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsano.qgb.bean.PicInfo;

/**
 * 看大图的过场：缩略图放大到整个容器，以及把图片显示到大图控件上
 */
public class SceneHelp {

    /** 放大动画时长（毫秒） */
    private static final int DURATION = 300;

    private final Activity mActivity;

    public interface AnimFinishListener {
        void onAnimFinished();
    }

    public SceneHelp(Activity activity) {
        mActivity = activity;
    }

    /**
     * 把大图控件从缩略图的位置和大小放大到容器的位置和大小，结束后回调 listener。
     * 缩略图是 ImageView 时先把它的图放到大图控件上。
     */
    public void zoomThumb2Expaned(View container, final View thumbView, final ImageView expandedView,
                                  final AnimFinishListener listener) {
        // Copying the thumbnail's drawable makes the zoom start on the same picture; a null
        // drawable leaves the expanded view's image unchanged.
        if (thumbView instanceof ImageView) {
            Drawable drawable = ((ImageView) thumbView).getDrawable();
            if (drawable != null) {
                expandedView.setImageDrawable(drawable);
            }
        }

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        thumbView.getGlobalVisibleRect(startBounds);
        container.getGlobalVisibleRect(finalBounds, globalOffset);
        // Both rectangles are shifted by the container's global offset, so the animated X and Y
        // values are relative to the container.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // 保持宽高比：按较小的缩放比例把起点区域扩大到与终点同比例
        float startScale;
        // If either view has zero width or height, the scale stays 1 and no bounds are widened,
        // which also avoids dividing by zero.
        if (finalBounds.width() == 0 || finalBounds.height() == 0
                || startBounds.width() == 0 || startBounds.height() == 0) {
            startScale = 1f;
        } else if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            // Example: container 1080x1920 and thumbnail 100x400 give startScale 400/1920 ≈ 0.208
            // and startWidth 225. deltaWidth is then 62.5 on each side. The compound assignment
            // truncates this back into the int Rect.
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Example: thumbnail 200x100 and container 1080x1920 give startScale ≈ 0.185 and
            // startHeight ≈ 355.6, so top and bottom widen by about 127.8 each.
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        expandedView.setVisibility(View.VISIBLE);
        // A top-left pivot makes scaling grow from the corner placed at X/Y. With the default
        // centre pivot, the scaled view would drift away from startBounds.
        expandedView.setPivotX(0f);
        expandedView.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_Y, startScale, 1f));
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the set is cancelled, so the listener is told in
                // either case; a null listener is allowed.
                if (listener != null) {
                    listener.onAnimFinished();
                }
            }
        });
        set.start();
    }

    /**
     * 把 picInfo 的图片（网址或本地路径）显示到 imageView 上
     */
    public void showExpandedView(ImageView imageView, PicInfo picInfo) {
        // TextUtils.isEmpty also covers a null URL, so nothing is loaded and the view keeps its
        // current image.
        if (imageView == null || picInfo == null || TextUtils.isEmpty(picInfo.getPic_url())) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Glide.with(mActivity)
                .load(picInfo.getPic_url())
                .dontAnimate()
                .fitCenter()
                .into(imageView);
    }
}
