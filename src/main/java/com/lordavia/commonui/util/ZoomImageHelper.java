/*
 * Animates a thumbnail into a full-size ImageView inside a container and back again. showImageUri
 * and showImageUrl start a Glide load into the ImageView and call zoomIn at once. zoomIn computes
 * starting bounds that match the container's aspect ratio, hides the thumbnail and animates the
 * ImageView's position and scale. It also installs a click listener on the ImageView that runs the
 * reverse animation, hides the views and calls ZoomCallback.onDismiss. Both animations share
 * zoomAnimator, and each cancels any running one before starting its own.
 */
package com.lordavia.commonui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.core.R;

public class ZoomImageHelper {
    /**
     * Its visible rectangle is the final bounds and its global offset is the coordinate origin for
     * the animation.
     */
    private final ViewGroup container;
    private final ImageView imageView;
    private final int durationMillis;
    /**
     * Only setExpanded changes this; the zoom code never updates it.
     */
    private boolean expanded = false;
    /**
     * The animation currently running, or null when idle. Every end or cancel listener resets it.
     */
    private AnimatorSet zoomAnimator;
    /**
     * Set only by showImageUrl, so showImageUri leaves any earlier value in place.
     */
    private String imageUrl;

    /**
     * The thumbnail passed to the most recent zoomIn call.
     */
    private View target;
    /**
     * Optional view hidden when a zoom-out finishes; it stays null with the three-argument
     * constructor.
     */
    private View hideView;
    private ZoomCallback callback;

    public ZoomImageHelper(ViewGroup container, ImageView imageView, View hideView, int durationMillis) {
        this.container = container;
        this.imageView = imageView;
        this.hideView = hideView;
        this.durationMillis = durationMillis;
    }

    public ZoomImageHelper(ViewGroup container, ImageView imageView, int durationMillis) {
        this.container = container;
        this.imageView = imageView;
        this.durationMillis = durationMillis;
    }

    public AnimatorSet getZoomAnimator() {
        return zoomAnimator;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public View getTarget() {
        return target;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCallback(ZoomCallback callback) {
        this.callback = callback;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Can be called again while an animation runs. The running one is cancelled, and the click
     * listener is replaced with one bound to this call's thumbnail and bounds.
     */
    public void zoomIn(final View thumbView) {
        target = thumbView;

        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        thumbView.getGlobalVisibleRect(startBounds);
        container.getGlobalVisibleRect(finalBounds, globalOffset);
        // Both rectangles are shifted by the container's global offset so they are in container
        // coordinates, the values then fed to View.X and View.Y.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // Widens or heightens the start rectangle to the container's aspect ratio so a uniform
        // scale fits. Example: a 1000x2000 container (0.5) and a 100x100 thumb (1.0) take the else
        // branch. startScale is 100/1000 = 0.1 and startHeight is 0.1*2000 = 200. deltaHeight is
        // (200-100)/2 = 50, so the start bounds grow to 100x200. The compound assignments truncate
        // the float deltas to int.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The thumbnail is made transparent rather than gone, so it keeps its layout space and
        // only the zooming copy is seen.
        thumbView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);

        // A top-left pivot makes the scaled view grow from its X/Y corner, so the animated
        // position and size match the bounds. A centre pivot would offset it.
        imageView.setPivotX(0f);
        imageView.setPivotY(0f);

        // The start scale is reused by the click listener as the target scale when shrinking back.
        final float finalStartScale = startScale;

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(imageView, View.X,
                startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(imageView, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(imageView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(imageView,
                        View.SCALE_Y, startScale, 1f));
        set.setDuration(durationMillis);
        set.setInterpolator(new DecelerateInterpolator());

        set.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops a
            // cancelled zoom-in from setting the backdrop.
            private boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                zoomAnimator = null;
                if (cancelled) {
                    return;
                }
                // The translucent backdrop is applied only after a zoom-in completes.
                imageView.setBackgroundColor(imageView.getContext().getResources().getColor(R.color.colorPrimaryTranslucent));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                zoomAnimator = null;
            }
        });
        set.start();
        zoomAnimator = set;

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomAnimator != null) {
                    zoomAnimator.cancel();
                }

                AnimatorSet set = new AnimatorSet();
                // ofFloat with a single value animates from the property's current value. A
                // zoom-out that interrupts a zoom-in therefore shrinks from wherever the image is
                // at that moment.
                set.play(ObjectAnimator.ofFloat(imageView, View.X, startBounds.left))
                        .with(ObjectAnimator.ofFloat(imageView,
                                View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(imageView, View.SCALE_X, finalStartScale))
                        .with(ObjectAnimator
                                .ofFloat(imageView, View.SCALE_Y, finalStartScale));
                set.setDuration(durationMillis);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    private boolean cancelled = false;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (cancelled) {
                            return;
                        }
                        // Only a finished zoom-out restores the thumbnail, hides the views and
                        // reports dismissal.
                        thumbView.setAlpha(1f);
                        imageView.setVisibility(View.GONE);
                        if (hideView != null) {
                            hideView.setVisibility(View.GONE);
                        }
                        zoomAnimator = null;
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled zoom-out is always replaced by a new zoom, which takes over
                        // the views, so only the thumbnail is restored here.
                        cancelled = true;
                        thumbView.setAlpha(1f);
                        zoomAnimator = null;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The backdrop is removed as the shrink begins, not after it ends.
                        imageView.setBackground(null);
                    }
                });
                set.start();
                zoomAnimator = set;
            }
        });
    }

    /**
     * The image may still be loading when the zoom starts, so the placeholder is what animates
     * until Glide delivers.
     */
    public void showImageUri(View thumbView, Uri uri) {
        Glide.with(container.getContext()).load(uri)
                .placeholder(com.lordavia.commonui.R.drawable.feedback_iv_defalut)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this.imageView);
        zoomIn(thumbView);
    }

    public void showImageUrl(View thumbView, String url) {
        // Kept so callers can read back which URL is shown.
        this.imageUrl = url;
        Glide.with(container.getContext()).load(url)
                .placeholder(com.lordavia.commonui.R.drawable.feedback_iv_defalut)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this.imageView);
        zoomIn(thumbView);
    }


    /**
     * onDismiss runs only after a zoom-out that was not cancelled.
     */
    public interface ZoomCallback {
        void onDismiss();
    }
}
